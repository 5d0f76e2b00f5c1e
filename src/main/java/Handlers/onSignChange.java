/*
 * Turns signs into control panels. When a player with ChatClear.Signs writes "[chat]" on the first
 * line, onPlace swaps it for core.prefix and normalises some keywords on the second line.
 * onInteract recognises a right-clicked sign by comparing its first line with the prefix, ignoring
 * colors, and runs the action named on line two. Each action has its own permission: toggling
 * chat, opening the ban, unban or settings menus, clearing chat, or flipping the player's spy and
 * private-message flags in the config.
 */
package Handlers;

import Main.Core;

import org.bukkit.ChatColor;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

@SuppressWarnings("deprecation")
public class onSignChange implements Listener {

  private final Core core;

  public onSignChange(final Core core) {
    this.core = core;
  }

  @EventHandler public void onPlace(SignChangeEvent e) {
    final Player p = e.getPlayer();

    if (!p.hasPermission("ChatClear.Signs")) {
      return;
    }

    if (e.getLine(0).equalsIgnoreCase("[chat]")) {

      // Writing the prefix here is what lets onInteract recognise the sign later.
      e.setLine(0, this.core.prefix);

      if (e.getLine(1).equalsIgnoreCase("chat")) {
        e.setLine(1, "chat");
      }else if (e.getLine(1).equalsIgnoreCase("ban") || e.getLine(1).equalsIgnoreCase("kick")
          || e.getLine(1).equalsIgnoreCase("tban")) {
        // "ban", "kick" and "tban" all become "ban/kick", the text onInteract matches; words such
        // as "clear", "spy" and "pm" stay as typed and are still matched case-insensitively on
        // click.
        e.setLine(1, "ban/kick");
      }else if (e.getLine(1).equalsIgnoreCase("settings")) {
        e.setLine(1, "settings");
      }else if (e.getLine(1).equalsIgnoreCase("unban")) {
        e.setLine(1, "unban");
      }

    }

  }

  @EventHandler public void onInteract(PlayerInteractEvent e) {
    if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
      if (e.getClickedBlock().getState() instanceof Sign) {
        if (!e.getPlayer().hasPermission("ChatClear.UseSigns")) {
          return;
        }
        final Sign sign = (Sign) e.getClickedBlock().getState();
        final Player p = e.getPlayer();
        // Colors are stripped from both sides, so the sign matches even when its stored colors
        // differ from the prefix.
        if (ChatColor.stripColor(sign.getLine(0))
            .equalsIgnoreCase(ChatColor.stripColor(this.core.prefix))) {

          if (sign.getLine(1).equalsIgnoreCase("chat")) {
            if (!p.hasPermission("ChatClear.chat")) {
              return;
            }

            String msg = "inaktiv";

            // "on" or "off" on the third line sets the state, and any other text toggles it; for
            // example, with chat active and an empty third line, chat becomes inactive and the
            // player is told "inaktiv".
            if (sign.getLine(2).equalsIgnoreCase("on")) {
              this.core.chatActive = true;
            }else if (sign.getLine(2).equalsIgnoreCase("off")) {
              this.core.chatActive = false;
            }else {
              this.core.chatActive = !this.core.chatActive;
            }

            if (this.core.chatActive) {
              msg = "aktiv";
            }

            p.sendMessage(this.core.prefix + "Der chat ist nun " + "§b" + msg + "§r.");

          }else if (sign.getLine(1).equalsIgnoreCase("ban/kick")) {
            if (!p.hasPermission("ChatClear.ban") && !p.hasPermission("ChatClear.kick")) {
              return;
            }
            this.core.banGui.gui(p);
          }else if (sign.getLine(1).equalsIgnoreCase("clear")) {
            if (!p.hasPermission("ChatClear.clear")) {
              return;
            }
            for (final Player p1 : this.core.getServer().getOnlinePlayers()) {
              // A hundred empty messages push older lines out of each player's visible chat before
              // the notice is sent.
              for (int i = 0; i < 100; i++) {
                p1.sendMessage("");
              }

              p1.sendMessage(
                  this.core.prefix + "Chat wurde von §c" + p.getName() + "§r geleert.");

            }
          }else if (sign.getLine(1).equalsIgnoreCase("unban")) {
            if (!p.hasPermission("ChatClear.unban")) {
              return;
            }

            this.core.unBanGui.gui(p);

          }else if (sign.getLine(1).equalsIgnoreCase("spy")) {

            if (!p.hasPermission("ChatClear.spy")) {
              return;
            }

            // A missing key reads as false, so the first use sets spy to true; the change is made
            // in memory and is not saved by this method.
            this.core.getConfig().set(p.getUniqueId().toString() + ".spy",
                !this.core.getConfig().getBoolean(p.getUniqueId().toString() + ".spy"));

            if (this.core.getConfig().getBoolean(p.getUniqueId().toString() + ".spy")) {
              p.sendMessage(this.core.prefix + "Spychat wurde auf §aaktiv §r gesetzt.");
            }else {
              p.sendMessage(this.core.prefix + "Spychat wurde auf §cinaktiv §r gesetzt.");
            }

          }else if (sign.getLine(1).equalsIgnoreCase("pm")) {
            if (!p.hasPermission("ChatClear.pm")) {
              return;
            }
            // Toggled the same way as spy; this flag is set to true on join through addDefault, so
            // the first click turns private messages off.
            this.core.getConfig().set(p.getUniqueId().toString() + ".receivePMs",
                !this.core.getConfig().getBoolean(p.getUniqueId().toString() + ".receivePMs"));

            if (this.core.getConfig().getBoolean(p.getUniqueId().toString() + ".receivePMs")) {
              p.sendMessage(this.core.prefix
                  + "Private Nachrichten wurden auf §aaktiv §rgesetzt.");
            }else {
              p.sendMessage(this.core.prefix
                  + "Private Nachrichten wurden auf §cinaktiv §rgesetzt.");
            }

          }else if (sign.getLine(1).equalsIgnoreCase("settings")) {
            this.core.settings.open(p);
          }
        }
      }
    }
  }
}
