// Stand-in for the Bukkit API, not the real server (see README): only what ChatClear calls.
package org.bukkit.event.block;

public enum Action {
	RIGHT_CLICK_BLOCK
}
