/*
 * On join, kicks a banned player with their stored reason, turning & codes into color codes.
 * Otherwise it registers default values for the player's UUID, with spy off and private messages
 * on, and saves the config.
 */
package Handlers;

import Main.Core;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class onJoinHandle implements Listener {

  private final Core core;

  public onJoinHandle(final Core core) {
    this.core = core;
  }

  @EventHandler(priority = EventPriority.MONITOR) public void onJoin(final PlayerJoinEvent e) {

    final FileConfiguration config = this.core.getConfig();
    final String uid = e.getPlayer().getUniqueId().toString();

    if (BanHandler.isBanned(uid)) {
      e.getPlayer().kickPlayer(ChatColor.translateAlternateColorCodes('&', BanHandler.getReason(uid)));
      return;
    }

    // addDefault only sets a default, so a value the player has already changed is kept.
    config.addDefault(uid + ".spy", false);

    config.addDefault(uid + ".receivePMs", true);

    this.core.saveConfig();
  }

}
