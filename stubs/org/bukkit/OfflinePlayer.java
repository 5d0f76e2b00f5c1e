// Stand-in for the Bukkit API, not the real server (see README): only what ChatClear calls.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
	String getName();

	UUID getUniqueId();
}
