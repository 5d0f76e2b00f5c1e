/*
 * Counts bans down on a repeating main-thread task that runs every 20 ticks. Each entry in
 * BanHandler's "uids" array without overrideBan loses one unit of time and is either lifted or
 * written back through BanHandler.ban with its existing reason.
 */
package Threads;

import Handlers.BanHandler;

import Main.Core;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * The banThread which counts down ban times and unbans when time expires
 *
 */
public class banThread extends Thread implements Runnable {

	Core core;

	@Override
	public void run() {
		JSONObject root = BanHandler.getRoot();
		JSONArray arr = (JSONArray) root.get("uids");

		// Iterate through all bans
		if (arr != null)  {
			for (Object os : arr) {
				try {
					JSONObject o = (JSONObject) os;
					if (!(Boolean) o.get("overrideBan")) {
						UUID uid = UUID.fromString(o.get("uid").toString());
						int time = Integer.parseInt( o.get("time").toString());
						// remove ban
						if (time - 1 <= 0) {
							// Time 1 gives 0 here, so the player is unbanned; time 5 is rewritten
							// as 4.
							BanHandler.unban(Bukkit.getOfflinePlayer(uid));
							continue;
						} else {
							time--;
							BanHandler.ban(uid.toString(), BanHandler.getReason(uid.toString()), time);
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	} 

	public banThread(Core core) {
		this.core = core;
		// The scheduler calls run() itself, so this Thread is never started.
		core.getServer().getScheduler().scheduleSyncRepeatingTask(core, this, 20L, 20L);
		
	}
}
