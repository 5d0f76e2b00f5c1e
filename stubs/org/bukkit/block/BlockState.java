// Stand-in for the Bukkit API, not the real server (see README): only what ChatClear calls.
package org.bukkit.block;

import org.bukkit.World;

public interface BlockState {
	int getX();

	int getY();

	int getZ();

	World getWorld();
}
