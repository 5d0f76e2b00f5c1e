// Stand-in for the Bukkit API, not the real server (see README): only what ChatClear calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
	private final Inventory inventory;
	private final HumanEntity who;
	private final ItemStack item;
	private boolean cancelled;

	public InventoryClickEvent(Inventory inventory, HumanEntity who, ItemStack item) {
		this.inventory = inventory;
		this.who = who;
		this.item = item;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public HumanEntity getWhoClicked() {
		return who;
	}

	public ItemStack getCurrentItem() {
		return item;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
