package Handlers;

import Main.Core;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Bans live in the plugin config: <uuid>.banned, .reason, .time (seconds left) and .overrideBan
 * (true: permanent, never counted down).
 */
public class BanHandler {

	private static FileConfiguration config() {
		return JavaPlugin.getPlugin(Core.class).getConfig();
	}

	/**
	 * The uuids of the players banned now: the top-level config keys whose .banned is true
	 */
	private static List<String> bannedIds() {
		final List<String> ids = new ArrayList<>();
		// Every top-level key is tried, settings sections included; isBanned is false for any key
		// without .banned true.
		for (final String key : config().getKeys(false)) {
			if (isBanned(key)) {
				ids.add(key);
			}
		}
		return ids;
	}

	public static List<OfflinePlayer> getBannedPlayers() {
		final List<OfflinePlayer> banned = new ArrayList<>();
		for (final String uid : bannedIds()) {
			// UUID.fromString throws on a key that is not a uuid, so only uuid keys may carry
			// .banned true.
			banned.add(Bukkit.getOfflinePlayer(UUID.fromString(uid)));
		}
		return banned;
	}

	public static boolean isBanned(final String uid) {
		return config().getBoolean(uid + ".banned");
	}

	public static String getReason(final String uid) {
		return config().getString(uid + ".reason");
	}

	/**
	 * Bans the player
	 * @param time The seconds of the ban; 0 or less bans for good
	 */
	public static void ban(final String uid, final String reason, final int time) {
		config().set(uid + ".banned", true);
		config().set(uid + ".reason", reason);
		config().set(uid + ".time", time);
		config().set(uid + ".overrideBan", time <= 0);
		// Saved at once, so a ban survives a restart.
		JavaPlugin.getPlugin(Core.class).saveConfig();
	}

	public static void unban(final OfflinePlayer p) {
		final String uid = p.getUniqueId().toString();
		// Only .banned and .reason are reset; .time and .overrideBan stay as they were.
		config().set(uid + ".banned", false);
		config().set(uid + ".reason", "");
		JavaPlugin.getPlugin(Core.class).saveConfig();
	}

	/**
	 * @return {"uids":[{"uid","time","overrideBan"},...]} for the players banned now
	 */
	@SuppressWarnings("unchecked")
	public static JSONObject getRoot() {
		final JSONArray uids = new JSONArray();
		for (final String uid : bannedIds()) {
			final JSONObject ban = new JSONObject();
			ban.put("uid", uid);
			// A missing .time reads as 0.
			ban.put("time", config().getInt(uid + ".time"));
			ban.put("overrideBan", config().getBoolean(uid + ".overrideBan"));
			uids.add(ban);
		}
		final JSONObject root = new JSONObject();
		root.put("uids", uids);
		return root;
	}
}
