/*
 * Lists every banned player as a golden apple named after them in a chest menu and lifts a ban
 * when one is clicked. gui sizes the menu from BanHandler's list and opens it only for operators
 * who hold both the ban and wildcard permissions, kicking anyone else. The click handler repeats
 * that check, maps the clicked name to a UUID, clears the banned flag and reason in the plugin
 * config, saves, and rebuilds the menu.
 */
package GUI;

import Handlers.BanHandler;

import Main.Core;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class UnBanGui implements Listener {
	Core core;

	public UnBanGui(Core core) {
		this.core = core;
	}
	

	@SuppressWarnings("deprecation")
	public void gui(Player p) {
		// Rounds up to whole rows with one spare slot: 5 banned gives 9 slots and 9 banned gives
		// 18.
		int result = (BanHandler.getBannedPlayers().size() / 9 + 1) * 9;
		
		// All three conditions are required; a player missing any one is kicked and the attempt is
		// broadcast.
		if(p.hasPermission("ChatClear.ban")&&p.hasPermission("*")&&p.isOp()) {
			Inventory i = Bukkit.createInventory(null, result, "Unban");
			ItemStack exit = new ItemStack(Material.BARRIER);
			ItemMeta exitmeta = exit.getItemMeta();
			exitmeta.setDisplayName("Exit");
			exit.setItemMeta(exitmeta);
			int current = 0;
			
			for(OfflinePlayer po : BanHandler.getBannedPlayers()) {
				ItemStack player = new ItemStack(Material.GOLDEN_APPLE);
				ItemMeta PlayerM = player.getItemMeta();
				PlayerM.setDisplayName(po.getName());
				player.setItemMeta(PlayerM);
				i.setItem(current, player);
				current++;
			}
			// Banned players fill slots 0 to n-1 and the size is always more than n, so the last
			// slot never overwrites a player.
			i.setItem(result-1, exit);
			p.openInventory(i);
		}else {
			p.kickPlayer(core.prefix + "Versuche es erst garnicht!");
			core.broadcast(p.getName() + " wollte versuchen zu entbannen!");
		}
	}

	@EventHandler
	public void onGuiInteract(InventoryClickEvent e) {
		// Clicks on empty slots or unnamed items skip this branch and are only cancelled by the
		// else-if at the bottom.
		if(e.getInventory().getName().equalsIgnoreCase("unban") && e.getCurrentItem() != null && e.getCurrentItem().hasItemMeta() && e.getCurrentItem().getItemMeta().hasDisplayName()) {
			e.setCancelled(true);
			if(!((Player) e.getWhoClicked()).hasPermission("ChatClear.ban")||!((Player) e.getWhoClicked()).hasPermission("*")||!((Player) e.getWhoClicked()).isOp()) {
			((Player) e.getWhoClicked()).kickPlayer(core.prefix + "Versuche es erst garnicht!");
				core.broadcast(((Player) e.getWhoClicked()).getName() + " wollte versuchen zu entbannen!");
				return;
			}
			String plr = e.getCurrentItem().getItemMeta().getDisplayName();
			// The display name is turned back into a UUID through the server's offline-player
			// lookup.
			String uid = core.getServer().getOfflinePlayer(plr).getUniqueId().toString();
			FileConfiguration config = core.getConfig();
			
			if(plr.equalsIgnoreCase("exit")) {
				e.getWhoClicked().closeInventory();
				return;
			}
			
			config.set(uid + ".banned", false);
			config.set(uid + ".reason", "");
			core.saveConfig();
			// Reopening rebuilds the list from BanHandler so the menu reflects the current bans.
			gui((Player) e.getWhoClicked());
			
			}else if(e.getInventory().getName().equalsIgnoreCase("unban")) {
				e.setCancelled(true);
			}
		}
	}
