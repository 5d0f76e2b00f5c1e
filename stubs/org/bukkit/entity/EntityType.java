// Stand-in for the Bukkit API, not the real server (see README): only what ChatClear calls.
package org.bukkit.entity;

public enum EntityType {
	ARROW, PLAYER
}
