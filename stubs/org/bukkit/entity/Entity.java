// Stand-in for the Bukkit API, not the real server (see README): only what ChatClear calls.
package org.bukkit.entity;

import org.bukkit.World;

public interface Entity {
	EntityType getType();

	World getWorld();
}
