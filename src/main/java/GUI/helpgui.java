/*
 * Shows a two-page help menu of command names loaded from Commands.json in a folder named after
 * the plugin under plugins, with previous, next and close buttons. gui clamps the page and records
 * it per player in pages. It then reads and decodes the file and places up to nine entries from
 * that page's JSON array. The click handler steps forward or back from the recorded page by
 * calling gui again.
 */
package GUI;

import Main.Core;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Base64;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class helpgui implements Listener {
	Core core;

	public helpgui(Core core) {
		this.core = core;
	}

	@SuppressWarnings("deprecation")
	public void gui(Player p, int page) {
		// Clamping keeps the page between 1 and 2, so a request for page 3 shows page 2.
		if (page < 1) {
			page = 1;
		}
		if (page > 2) {
			page = 2;
		}
		// Recorded before the file is read, so the click handler knows the current page even if
		// loading fails.
		pages.put(p, page);
		Inventory inv = Bukkit.createInventory(null, 2 * 9, "ChatClear-help " + page + "/2");
		int idx = 0;
		JSONParser parser = new JSONParser();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				new FileInputStream(new File("plugins" + core.fls + core.getDescription().getName() + core.fls + "Commands.json"))))) {
			StringBuilder b = new StringBuilder();
			String s = "";
			// Lines are joined without separators, leaving one continuous string for the decoder.
			while ((s = reader.readLine()) != null) {
				b.append(s);
			}

			// The file is Base64 encoded; each decoded byte becomes one character
			byte[] bytes = Base64.getDecoder().decode(b.toString());
			b = new StringBuilder();
			for (byte value : bytes) {
				b.append((char) value);
			}

			JSONObject root = (JSONObject) parser.parse(b.toString());

			// The root object keys its arrays by page - 1, so page 1 reads key "0" and page 2
			// reads key "1".
			for (Object item : ((JSONArray) root.get(String.valueOf(page - 1))).toArray()) {
				ItemStack cmd = new ItemStack(Material.PAPER);
				ItemMeta cmdmeta = cmd.getItemMeta();
				cmdmeta.setDisplayName(item.toString());
				cmd.setItemMeta(cmdmeta);
				inv.setItem(idx, cmd);
				idx++;
				// Stops after slot 8, so commands fill only the first row.
				if (idx > 8)
					break;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
		ItemStack next = new ItemStack(Material.SUGAR);
		ItemMeta nextmeta = next.getItemMeta();
		nextmeta.setDisplayName("next page");
		next.setItemMeta(nextmeta);
		ItemStack close = new ItemStack(Material.BARRIER);
		ItemMeta closemeta = close.getItemMeta();
		closemeta.setDisplayName("close");
		close.setItemMeta(closemeta);
		ItemStack prev = new ItemStack(Material.SULPHUR);
		ItemMeta prevmeta = prev.getItemMeta();
		prevmeta.setDisplayName("previous page");
		prev.setItemMeta(prevmeta);

		// Navigation sits in the last three slots of the second row.
		inv.setItem(17, close);
		inv.setItem(16, next);
		inv.setItem(15, prev);
		p.openInventory(inv);

	}

	/**
	 * Last page shown to each player, read by the click handler to work out the next page.
	 */
	HashMap<Player, Integer> pages = new HashMap<Player, Integer>();

	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
		// Any inventory whose title contains "help" is treated as this menu and its clicks are
		// cancelled.
		if (e.getInventory().getName().contains("help")) {
			e.setCancelled(true);
			if (e.getCurrentItem() == null || !e.getCurrentItem().hasItemMeta() || !e.getCurrentItem().getItemMeta().hasDisplayName()) {
				return;
			}
			Player p = (Player) e.getWhoClicked();
			String itemname = e.getCurrentItem().getItemMeta().getDisplayName();

			if (itemname.equalsIgnoreCase("close")) {
				e.getWhoClicked().closeInventory();
				return;
			}

			// On page 2, "next page" asks for page 3, which gui clamps back to 2.
			if (itemname.equalsIgnoreCase("next page")) {
				gui(p, pages.get(p)+1);
			} else if (itemname.equalsIgnoreCase("previous page")) {
				gui(p, pages.get(p)-1);
			}

		}

	}
}
