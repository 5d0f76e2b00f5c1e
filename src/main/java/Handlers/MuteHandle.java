package Handlers;

import Main.Core;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Mutes live in the plugin config under <uuid>.muted and <uuid>.muteReason
 */
public class MuteHandle {

	public static boolean isMuted(final String uid) {
		// A missing .muted reads as false.
		return JavaPlugin.getPlugin(Core.class).getConfig().getBoolean(uid + ".muted");
	}
}
