// Stand-in for the Bukkit API, not the real server (see README): only what ChatClear calls.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, OfflinePlayer, CommandSender {
	void kickPlayer(String message);

	boolean isOp();
}
