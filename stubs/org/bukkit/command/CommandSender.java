// Stand-in for the Bukkit API, not the real server (see README): only what ChatClear calls.
package org.bukkit.command;

public interface CommandSender {
	String getName();

	void sendMessage(String message);

	boolean hasPermission(String name);
}
