/*
 * Filters chat with three checks in order. Muted players, as MuteHandle reports them, are blocked
 * and shown their saved mute reason. Next, every message is blocked while core.chatActive is
 * false. Last, any message containing a word from Core.getBadWords() is blocked. Each block
 * cancels the event, tells the sender why and stops, and the first two checks can be skipped with
 * bypass permissions.
 */
package Handlers;

import Main.Core;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class onChat implements Listener {

	public onChat(final Core core) {
		this.core = core;
	}

	Core core;

	@EventHandler(priority = EventPriority.MONITOR) public void chatEvent(final AsyncPlayerChatEvent e) {
		final Player p = e.getPlayer();
		final String uid = p.getUniqueId().toString();

		//Mute Handler
		if (!p.hasPermission("ChatClear.BypassMute")) {
			if (MuteHandle.isMuted(uid)) {
				e.setCancelled(true);
				p.sendMessage(this.core.prefix + "Du wurdest gemuted! Grund: "
						+ this.core.getConfig().getString(p.getUniqueId().toString() + ".muteReason"));
				return;
			}
		}

		//Disable Chat Handler
		if (!p.hasPermission("ChatClear.BypassChatOff")) {
			if (!this.core.chatActive) {
				e.setCancelled(true);
				p.sendMessage(this.core.prefix + "Der chat ist momentan §cdeaktiviert§r.");
				return;
			}
		}

		//BadWord Handler
		for (final Object entry : Core.getBadWords()) {
			final String word = (String) entry;
			// A case-insensitive substring test, so a listed word inside a longer word also blocks
			// the message.
			if (e.getMessage().toLowerCase().contains(word.toLowerCase())) {
				e.setCancelled(true);
				p.sendMessage(this.core.prefix + "Bitte nutze nicht das Wort §4" + word + "§f!");
				return;
			}
		}
	}

}
