// Stand-in for the Bukkit API, not the real server (see README): only what ChatClear calls.
package org.bukkit;

import org.bukkit.block.Block;

public interface World {
	String getName();

	Block getBlockAt(Location location);
}
