// Stand-in for the Bukkit API, not the real server (see README): only what ChatClear calls.
package org.bukkit;

import java.util.UUID;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public final class Bukkit {
	static StandInServer server;

	/**
	 * Owner ignored and size unchecked here; Bukkit throws unless the size is a multiple of 9.
	 */
	public static Inventory createInventory(InventoryHolder owner, int size, String title) {
		return new StandInServer.Chest(size, title);
	}

	public static OfflinePlayer getOfflinePlayer(UUID id) {
		return server.getOfflinePlayer(id);
	}
}
