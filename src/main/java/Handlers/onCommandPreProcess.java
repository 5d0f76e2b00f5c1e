/*
 * Echoes every command a player runs to the console and to each online player who has
 * ChatClear.Spy and whose config flag "<uuid>.spy" is true, leaving out the player who ran it. The
 * text is built once and reused for all receivers.
 */
package Handlers;

import Main.Core;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class onCommandPreProcess implements Listener {

  private final Core core;

  public onCommandPreProcess(final Core core) {
    this.core = core;
  }

  @EventHandler
  public void onCommand(final PlayerCommandPreprocessEvent e) {
    final Player exec = e.getPlayer();
    // getMessage() holds the full command line, including the leading slash and the arguments.
    final String toSend = this.core.spy + String.format("%s%s %shat %s%s %sausgefuehrt!", ChatColor.RED,
        exec.getName(), ChatColor.RESET, ChatColor.RED, e.getMessage(), ChatColor.RESET);
    this.core.console.sendMessage(toSend);

    for (final Player p : this.core.getServer().getOnlinePlayers()) {
      if (p.hasPermission("ChatClear.Spy")) {
        // getBoolean gives false for a missing key, so a player with no saved flag receives
        // nothing.
        if (this.core.getConfig().getBoolean(p.getUniqueId().toString() + ".spy") == true) {
          if (!p.getUniqueId().equals(exec.getUniqueId())) {
            p.sendMessage(toSend);
          }
        }
      }
    }
  }
}
