// Stand-in for the Bukkit API, not the real server (see README): only what ChatClear calls.
package org.bukkit.inventory;

public interface Inventory {
	String getName();

	void setItem(int index, ItemStack item);
}
