/*
 * Builds two nine-slot chest menus of toggle buttons and handles clicks in them. open shows each
 * player's own spy-chat and private-message switches, stored in the plugin config under the
 * player's UUID, plus admin and exit buttons. openAdmin shows the chat switch held on core and
 * three general command-block options from the config. A button's state is shown by its block type
 * and colored name. The click handler tells menus apart by title and buttons by display-name text,
 * flips the matching value, and reopens the menu so the icons match the new state.
 */
package GUI;

import Main.Core;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Settings implements Listener {

	/**
	 * Supplies the config, the message prefix and the chatActive flag shared with the rest of the
	 * plugin.
	 */
	private final Core core;
	
	public Settings(Core core) {
		this.core = core;
	}

	@SuppressWarnings("deprecation")
	public void open(Player p) {
		FileConfiguration config = core.getConfig();
		
		Inventory i = Bukkit.createInventory(null, 9, "Settings");
		
		ItemStack SpyChat = null;
		ItemMeta SpyChatM = null;
		if(config.getBoolean(p.getUniqueId().toString() + ".spy") == true) {
			SpyChat = new ItemStack(Material.SLIME_BLOCK);
			SpyChatM = SpyChat.getItemMeta();
			SpyChatM.setDisplayName("§aSpyChat aktiv!");
			SpyChat.setItemMeta(SpyChatM);
		}else {
			SpyChat = new ItemStack(Material.REDSTONE_BLOCK);
			SpyChatM = SpyChat.getItemMeta();
			SpyChatM.setDisplayName("§cSpyChat inaktiv!");
			SpyChat.setItemMeta(SpyChatM);
		}
		ItemStack PMs = null;
		ItemMeta PMsM = null;
		if(config.getBoolean(p.getUniqueId().toString() + ".receivePMs") == true) {
			PMs = new ItemStack(Material.SLIME_BLOCK);
			PMsM = SpyChat.getItemMeta();
			PMsM.setDisplayName("§aPMs aktiv!");
			PMs.setItemMeta(PMsM);
		}else {
			PMs = new ItemStack(Material.REDSTONE_BLOCK);
			PMsM = SpyChat.getItemMeta();
			PMsM.setDisplayName("§cPMs inaktiv!");
			PMs.setItemMeta(PMsM);
		}
		
		ItemStack admin = new ItemStack(Material.COMMAND);
		ItemMeta adminmeta = admin.getItemMeta();
		adminmeta.setDisplayName("Admin Settings");
		admin.setItemMeta(adminmeta);
		
		ItemStack exit = new ItemStack(Material.BARRIER);
		ItemMeta exitmeta = exit.getItemMeta();
		exitmeta.setDisplayName("Exit");
		exit.setItemMeta(exitmeta);
		// Toggles are packed from slot 0 and a slot is taken only when the player has that
		// permission; with only ChatClear.pm, the PM button lands in slot 0.
		int index = 0;
		
		if(p.hasPermission("ChatClear.spy")) {
			i.setItem(index, SpyChat);
			index++;
		}
		if(p.hasPermission("ChatClear.pm")) {	
			i.setItem(index, PMs);
			index++;
		}
		// The admin and exit buttons keep fixed slots 7 and 8 however many toggles were placed.
		if(p.hasPermission("ChatClear.admin")) {
			i.setItem(7, admin);	
		}
		
		i.setItem(8, exit);
		p.openInventory(i);
	}
	
	@SuppressWarnings("deprecation")
	public void openAdmin(Player p) {
		Inventory i = Bukkit.createInventory(null, 9, "Admin Settings");
		
		ItemStack chat = new ItemStack(Material.SLIME_BLOCK);
		if(core.chatActive) {
			ItemMeta chatmeta = chat.getItemMeta();
			chatmeta.setDisplayName("§aChat aktiv!");
			chat.setItemMeta(chatmeta);
		}else {
			chat = new ItemStack(Material.REDSTONE_BLOCK);
			ItemMeta chatmeta = chat.getItemMeta();
			chatmeta.setDisplayName("§cChat inaktiv!");
			chat.setItemMeta(chatmeta);
		}
		
		FileConfiguration config = core.getConfig();
		ItemStack allowcmdbs = new ItemStack(Material.REDSTONE_BLOCK);
		if(config.getBoolean("general.AllowCommandBlocks")) {
			ItemMeta Mallowcmdbs = allowcmdbs.getItemMeta();
			Mallowcmdbs.setDisplayName("§cBefehlsBlöcke aktiv!");
			allowcmdbs.setItemMeta(Mallowcmdbs);
		}else {
			allowcmdbs = new ItemStack(Material.SLIME_BLOCK);
			ItemMeta Mallowcmdbs = allowcmdbs.getItemMeta();
			Mallowcmdbs.setDisplayName("§aBefehlsBlöcke inaktiv!");
			allowcmdbs.setItemMeta(Mallowcmdbs);
			
		}
		// The lore is added after the branch because either branch may replace allowcmdbs with a
		// new stack, so the meta has to be read again from whichever stack is current.
		ItemMeta meta = allowcmdbs.getItemMeta();
		List <String> ls = new ArrayList <String>();
		ls.add("Erlaubt BefehlsBlöcken /chat auszuführen.");
		meta.setLore(ls);
		allowcmdbs.setItemMeta(meta);		
		
		
		ItemStack checkcmds = new ItemStack(Material.SLIME_BLOCK);
		if(config.getBoolean("general.checkCommandBlocks")) {
			ItemMeta Mcheckcmds = checkcmds.getItemMeta();
			Mcheckcmds.setDisplayName("§aBefehlsBlock Überprüfung aktiv!");
			checkcmds.setItemMeta(Mcheckcmds);
		}else {
			checkcmds = new ItemStack(Material.REDSTONE_BLOCK);
			ItemMeta Mcheckcmds = checkcmds.getItemMeta();
			Mcheckcmds.setDisplayName("§cBefehlsBlock Überprüfung inaktiv!");
			checkcmds.setItemMeta(Mcheckcmds);
		}
		
		
		ls = new ArrayList <String>();
		meta = checkcmds.getItemMeta();
		ls.add("Überprüft ob BefehlsBlöcke den Befehl /c oder /chat in sich haben.");
		meta.setLore(ls);
		checkcmds.setItemMeta(meta);
		
		
		
		ItemStack remCMDs = new ItemStack(Material.SLIME_BLOCK);
		if(config.getBoolean("general.removeCommandBlocksWithChatCommand")) {
			ItemMeta MremCMDs = remCMDs.getItemMeta();
			MremCMDs.setDisplayName("§aEntfernen von BefehlsBlöcken mit dem Pluginbefehl aktiv!");
			remCMDs.setItemMeta(MremCMDs);
		}else {
			remCMDs = new ItemStack(Material.REDSTONE_BLOCK);
			ItemMeta MremCMDs = remCMDs.getItemMeta();
			MremCMDs.setDisplayName("§cEntfernen von BefehlsBlöcken mit dem Pluginbefehl inaktiv!");
			remCMDs.setItemMeta(MremCMDs);
		}
		
		ls = new ArrayList <String>();
		meta = remCMDs.getItemMeta();
		ls.add("Entfernt BefehlsBlöcke mit dem Befehl /c oder /chat");
		meta.setLore(ls);
		remCMDs.setItemMeta(meta);
		
		
		ItemStack clear = new ItemStack(Material.ENDER_PEARL);
		ItemMeta clearmeta = clear.getItemMeta();
		clearmeta.setDisplayName("§3Clear chat");
		clear.setItemMeta(clearmeta);
		
		ItemStack back = new ItemStack(Material.BARRIER);
		ItemMeta backmeta = back.getItemMeta();
		backmeta.setDisplayName("Zurueck");
		back.setItemMeta(backmeta);
		
		i.setItem(0, chat);
		i.setItem(1, checkcmds);
		i.setItem(2, remCMDs);
		i.setItem(3, allowcmdbs);
		

		i.setItem(7, clear);
		i.setItem(8, back);
		
		p.openInventory(i);
	}
	
	/**
	 * A missing key reads as false, so the first toggle stores true; saveConfig writes the change
	 * to disk straight away.
	 */
	public void spychat(Player p) {
		FileConfiguration config = core.getConfig();
		config.set(p.getUniqueId().toString() + ".spy", !config.getBoolean(p.getUniqueId().toString() + ".spy"));
		core.saveConfig();
	}
	/**
	 * Works like spychat, but on the receivePMs key.
	 */
	public void pms(Player p) {
		FileConfiguration config = core.getConfig();
		config.set(p.getUniqueId().toString() + ".receivePMs", !config.getBoolean(p.getUniqueId().toString() + ".receivePMs"));
		core.saveConfig();
	}
	@EventHandler
	public void onInventoryClicked(InventoryClickEvent e) {
		// Matching ignores case; the title "Admin Settings" is not equal to "settings", so that
		// menu falls through to the else-if.
		if(e.getInventory().getName().equalsIgnoreCase("settings")) {
			// Cancelling keeps the player from taking or moving the menu's icons.
			e.setCancelled(true);
			Player p = (Player) e.getWhoClicked();
			String uid = p.getUniqueId().toString();
			ItemStack item = e.getCurrentItem();
			// Empty slots and items without a display name are ignored after the click has been
			// cancelled.
			if(item == null || !item.hasItemMeta() || !item.getItemMeta().hasDisplayName()) return;
			String itemName = item.getItemMeta().getDisplayName();
			// Message word used unless the value just read back is true.
			String t = "inaktiv";
			// Display names are lowercased first, so "§aSpyChat aktiv!" matches "spy" and "§cPMs
			// inaktiv!" matches "pm".
			if(itemName.toLowerCase().contains("spy")) {
				spychat(p);
				if(core.getConfig().getBoolean(uid + ".spy") == true) {
					t = "aktiv";
				}
				p.sendMessage(core.prefix + "Spychat ist nun §b" + t);
				open(p);
			}else if(itemName.toLowerCase().contains("pm")) {
				pms(p);
				if(core.getConfig().getBoolean(uid + ".receivePMs") == true) {
					t = "aktiv";
				}
				p.sendMessage(core.prefix + "Privatnachrichten sind nun §b" + t);
				open(p);
			}else if(itemName.toLowerCase().contains("admin")) {
				if(p.hasPermission("ChatClear.Admin") == false) {
					p.sendMessage(core.prefix + "Versuch es erst garnicht!");
					p.closeInventory();
					return;
				}
				
				openAdmin(p);
			}else if(itemName.toLowerCase().contains("exit")) {
				p.closeInventory();
			}
			
		}else if (e.getInventory().getName().equalsIgnoreCase("admin settings")) {
			e.setCancelled(true);
			Player p = (Player) e.getWhoClicked();
			ItemStack item = e.getCurrentItem();
			if(item == null || !item.hasItemMeta() || !item.getItemMeta().hasDisplayName()) return;
			String itemName = item.getItemMeta().getDisplayName();
			// Clear is tested first because "§3Clear chat" also contains "chat" and would
			// otherwise toggle the chat switch.
			if(itemName.toLowerCase().contains("clear")) {
				for(Player p1 : core.getServer().getOnlinePlayers()) {
					// Players with the bypass permission get a notice instead of the blank lines,
					// so their history stays visible.
					if(p1.hasPermission("ChatClear.ByPassClear")) {
						p1.sendMessage(core.prefix + "Da du genuegend Rechte besitzt siehst du den Chatverlauf weiterhin.");
					}else {
						// One hundred empty messages push earlier chat out of view in the client.
						for(int i = 0; i < 100; i++) {
							p1.sendMessage("");
						}
						p1.sendMessage(core.prefix + "Der chat wurde von " + p.getName() + " geleert.");
					}
				}
				openAdmin(p);
				return;
				
			}
			// Matches the chat switch's "Chat aktiv!" or "Chat inaktiv!" name, because the clear
			// button has already returned.
			if(itemName.toLowerCase().contains("chat")) {
				core.chatActive = !core.chatActive;
				
				if(core.chatActive) {
					p.sendMessage(core.prefix + "Chat ist nun §aaktiv§r.");
				}else {
					p.sendMessage(core.prefix + "Chat ist nun §cinaktiv§r.");
				}
				openAdmin(p);
			}
			else if(itemName.toLowerCase().contains("zurueck")) {
				open(p);
			} 
			else {
				// Color codes are stripped so the name can be compared with plain German phrases.
				String n = ChatColor.stripColor(itemName.toLowerCase());
				if(n.contains("BefehlsBlock Überprüfung".toLowerCase())) {
					core.getConfig().set("general.checkCommandBlocks", !core.getConfig().getBoolean("general.checkCommandBlocks"));
				}else if(n.contains("Entfernen von BefehlsBlöcken mit dem Pluginbefehl".toLowerCase())) {
					 core.getConfig().set("general.removeCommandBlocksWithChatCommand", !core.getConfig().getBoolean("general.removeCommandBlocksWithChatCommand"));
				}
				else if(n.contains("BefehlsBlöcke".toLowerCase())) {
					core.getConfig().set("general.AllowCommandBlocks", !core.getConfig().getBoolean("general.AllowCommandBlocks"));
				}
				System.out.println(n);
				openAdmin(p);
			}
			
		}
	}
}
