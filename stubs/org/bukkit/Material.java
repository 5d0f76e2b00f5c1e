// Stand-in for the Bukkit API, not the real server (see README): only what ChatClear calls.
package org.bukkit;

public enum Material {
	AIR, ANVIL, ARROW, BARRIER, BOW, COMMAND, EMERALD, ENDER_PEARL, FEATHER, GOLDEN_APPLE, IRON_SWORD, PAPER,
	REDSTONE, REDSTONE_BLOCK, SIGN_POST, SLIME_BLOCK, SUGAR, SULPHUR, WATCH
}
