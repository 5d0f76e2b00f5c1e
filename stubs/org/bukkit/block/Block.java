// Stand-in for the Bukkit API, not the real server (see README): only what ChatClear calls.
package org.bukkit.block;

import org.bukkit.Material;

public interface Block {
	BlockState getState();

	void setType(Material type);
}
