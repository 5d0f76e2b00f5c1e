/*
 * Builds two chest menus for kicking and banning and handles their clicks. gui lists the online
 * players as paper items, and a click on a name calls openBanKick. openBanKick stores the target
 * and a time of 0, then options draws the option menu. The targets and times maps keep each
 * viewer's state between redraws, so every plus or minus click reads the stored time, changes it
 * and redraws. Kick needs ChatClear.kick and an online target, while Bannen and Zeitbann need
 * ChatClear.ban and go through BanHandler.ban.
 */
package GUI;

import Handlers.BanHandler;
import Handlers.staticHandlers;

import Main.Core;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Listener for the "Ban/Kick" menu, which lists the online players, and the "Ban/Kick Optionen"
 * menu, which kicks, bans or temp-bans the chosen player.
 */
public class BanGui implements Listener {
	Core core;

	/**
	 * The chosen player and the temp-ban time in seconds of each player with the options open.
	 */
	HashMap<Player, String> targets = new HashMap<Player, String>();
	/**
	 * Keyed by the viewer. options and onClick unbox these values, so openBanKick must have stored
	 * an entry before the option menu is drawn or clicked.
	 */
	HashMap<Player, Integer> times = new HashMap<Player, Integer>();

	public BanGui(Core core) {
		this.core = core;
	}

	/**
	 * The display name set here is what onClick matches on, so these names and the strings
	 * compared in onClick must agree.
	 */
	private ItemStack item(Material m, String name) {
		ItemStack item = new ItemStack(m);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		item.setItemMeta(meta);
		return item;
	}

	@SuppressWarnings("deprecation")
	public void gui(Player p) {
		// Whole rows with room for the exit item in the last slot, as in the Unban menu.
		int result = (core.getServer().getOnlinePlayers().size() / 9 + 1) * 9;
		Inventory i = Bukkit.createInventory(null, result, "Ban/Kick");
		int current = 0;
		for (Player t : core.getServer().getOnlinePlayers()) {
			i.setItem(current, item(Material.PAPER, t.getName()));
			current++;
		}
		// result - 1 is the last slot: with 9 players, (9 / 9 + 1) * 9 = 18 slots, the names fill
		// 0 to 8 and Exit goes to 17.
		i.setItem(result - 1, item(Material.BARRIER, "Exit"));
		p.openInventory(i);
	}

	/**
	 * Resets the time to 0, so a new target never inherits the time set for the one before.
	 */
	public void openBanKick(Player p, String target) {
		targets.put(p, target);
		times.put(p, 0);
		options(p);
	}

	@SuppressWarnings("deprecation")
	private void options(Player p) {
		Inventory i = Bukkit.createInventory(null, 18, "Ban/Kick Optionen");
		i.setItem(0, item(Material.FEATHER, "Kick"));
		i.setItem(1, item(Material.ANVIL, "Bannen"));
		i.setItem(2, item(Material.WATCH, "Zeitbann"));
		i.setItem(4, item(Material.PAPER, targets.get(p) + ": " + times.get(p) + " Sekunden"));
		i.setItem(7, item(Material.ARROW, "Zurueck"));
		i.setItem(8, item(Material.BARRIER, "Exit"));
		String[] units = { "s", "m", "h", "d" };
		// The menu is redrawn after each click, so slot 4 always shows the current total. Emeralds
		// in slots 9 to 12 add one s, m, h or d, and redstone in slots 14 to 17 subtracts one.
		for (int u = 0; u < units.length; u++) {
			i.setItem(9 + u, item(Material.EMERALD, "+1" + units[u]));
			i.setItem(14 + u, item(Material.REDSTONE, "-1" + units[u]));
		}
		p.openInventory(i);
	}

	@EventHandler
	public void onClick(InventoryClickEvent e) {
		String title = e.getInventory().getName();
		if (!title.equals("Ban/Kick") && !title.equals("Ban/Kick Optionen")) {
			return;
		}
		// Cancelled before any other check, so no item can be taken out of either menu, even by a
		// click on an empty slot.
		e.setCancelled(true);
		ItemStack item = e.getCurrentItem();
		if (item == null || !item.hasItemMeta()) {
			return;
		}
		Player p = (Player) e.getWhoClicked();
		String name = item.getItemMeta().getDisplayName();
		if (name.equals("Exit")) {
			p.closeInventory();
			return;
		}
		if (title.equals("Ban/Kick")) {
			openBanKick(p, name);
			return;
		}
		// Only the option menu gets here, so both maps hold an entry for this viewer.
		String target = targets.get(p);
		int time = times.get(p);
		Player t = core.getServer().getPlayerExact(target);
		if (name.startsWith("+1")) {
			// substring(2) leaves only the unit letter. BanTest expects +1m followed by -1s to
			// give 59.
			times.put(p, staticHandlers.addSecs(name.substring(2), time));
			options(p);
		} else if (name.startsWith("-1")) {
			times.put(p, staticHandlers.remSecs(name.substring(2), time));
			options(p);
		} else if (name.equals("Zurueck")) {
			gui(p);
		} else if (name.equals("Kick")) {
			if (!p.hasPermission("ChatClear.kick")) {
				p.sendMessage(core.prefix + "Dazu hast du keine Rechte!");
				return;
			}
			if (t == null) {
				p.sendMessage(core.prefix + target + " ist nicht online.");
				return;
			}
			t.kickPlayer(core.prefix + "Du wurdest von " + p.getName() + " gekickt!");
			p.sendMessage(core.prefix + target + " wurde gekickt.");
			p.closeInventory();
		} else if (name.equals("Bannen") || name.equals("Zeitbann")) {
			if (!p.hasPermission("ChatClear.ban")) {
				p.sendMessage(core.prefix + "Dazu hast du keine Rechte!");
				return;
			}
			// A temp-ban needs a time above zero; a ban without time is for good.
			if (name.equals("Zeitbann") && time <= 0) {
				p.sendMessage(core.prefix + "Stelle zuerst eine Zeit ueber 0 Sekunden ein!");
				return;
			}
			String reason = "&cDu wurdest von &6" + p.getName() + " &cgebannt!";
			// Bannen passes 0, which BanHandler stores as overrideBan true, a ban for good. The
			// uuid is looked up by name, so an offline target can be banned too.
			BanHandler.ban(core.getServer().getOfflinePlayer(target).getUniqueId().toString(), reason,
					name.equals("Bannen") ? 0 : time);
			if (t != null) {
				// The stored reason keeps its & codes; only the kick message gets them turned into
				// colour codes.
				t.kickPlayer(ChatColor.translateAlternateColorCodes('&', reason));
			}
			p.sendMessage(core.prefix + target + " wurde gebannt.");
			p.closeInventory();
		}
	}
}
