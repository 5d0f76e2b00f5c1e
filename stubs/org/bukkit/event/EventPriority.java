// Stand-in for the Bukkit API, not the real server (see README): only what ChatClear calls.
package org.bukkit.event;

/** In the order the stand-in server calls the handlers. */
public enum EventPriority {
	/**
	 * Bukkit also has LOWEST, HIGH and HIGHEST.
	 */
	LOW, NORMAL, MONITOR
}
