// Stand-in for the Bukkit API, not the real server (see README): only what ChatClear calls.
package org.bukkit.inventory;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final Material type;
	private Meta meta;

	public ItemStack(Material type) {
		this.type = type;
	}

	public Material getType() {
		return type;
	}

	public boolean hasItemMeta() {
		return meta != null;
	}

	/** A copy, as on a server: changes count once handed back through setItemMeta. */
	public ItemMeta getItemMeta() {
		// Gives a fresh meta even for AIR, where Bukkit gives null.
		return meta == null ? new Meta() : meta.copy();
	}

	public boolean setItemMeta(ItemMeta itemMeta) {
		meta = ((Meta) itemMeta).copy();
		return true;
	}

	private static class Meta implements ItemMeta {
		private String name;
		private List<String> lore;

		public boolean hasDisplayName() {
			return name != null;
		}

		public String getDisplayName() {
			return name;
		}

		public void setDisplayName(String name) {
			this.name = name;
		}

		public void setLore(List<String> lore) {
			this.lore = lore;
		}

		Meta copy() {
			Meta copy = new Meta();
			copy.name = name;
			copy.lore = lore;
			return copy;
		}
	}
}
