/*
 * Tests the settings menu, the admin settings and the [chat] signs: who may make each sign and
 * what it does with and without rights. Menus are read and clicked by item name with colours left
 * out. Config effects are read back from core or from config.yml on disk.
 */
package Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.StandInServer.Spot;
import org.bukkit.StandInServer.User;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.junit.Test;

public class MenuTest extends ServerTest {

	@Test
	public void settingsMenu() throws Exception {
		User bob = server.join("Bob");
		bob.permit("ChatClear.spy", "ChatClear.pm");
		server.chat(bob, "/c settings");
		assertEquals("SpyChat inaktiv!", ChatColor.stripColor(bob.open.name(0)));
		assertEquals("PMs aktiv!", ChatColor.stripColor(bob.open.name(1)));
		// Slot 7 holds no named item, and clicking it must throw nothing.
		assertNull(bob.open.name(7));
		server.click(bob, 7);
		click(bob, "SpyChat inaktiv!");
		// Reading config.yml from disk shows the toggle was saved and not only set in memory.
		FileConfiguration saved = new FileConfiguration();
		saved.load(new File("plugins/ChatClear/config.yml"));
		assertTrue(saved.getBoolean(bob.getUniqueId() + ".spy"));
		assertEquals("SpyChat aktiv!", ChatColor.stripColor(bob.open.name(0)));
		click(bob, "Exit");
		assertNull(bob.open);
		User admin = op("Admin");
		server.chat(admin, "/c settings");
		click(admin, "Admin Settings");
		assertEquals("Admin Settings", admin.open.getName());
		// A click on slot 5 of Admin Settings only has to pass without a listener error.
		server.click(admin, 5);
	}

	@Test
	public void adminSettings() {
		User admin = op("Admin"), bob = server.join("Bob"), carl = server.join("Carl");
		carl.permit("ChatClear.ByPassClear");
		server.chat(admin, "/c settings");
		click(admin, "Admin Settings");
		click(admin, "Chat aktiv!");
		assertFalse(core.chatActive);
		click(admin, "Clear chat");
		// Clear chat leaves Bob with 101 messages, while Carl, who holds ChatClear.ByPassClear,
		// has only one.
		assertEquals(101, bob.messages.size());
		assertEquals(1, carl.messages.size());
		// Each admin toggle flips its flag from its default. The check and the removal go from
		// true to false, and allowing command blocks goes from false to true.
		click(admin, "BefehlsBlock Überprüfung aktiv!");
		assertFalse(core.getConfig().getBoolean("general.checkCommandBlocks"));
		click(admin, "Entfernen von BefehlsBlöcken mit dem Pluginbefehl aktiv!");
		assertFalse(core.getConfig().getBoolean("general.removeCommandBlocksWithChatCommand"));
		click(admin, "BefehlsBlöcke inaktiv!");
		assertTrue(core.getConfig().getBoolean("general.AllowCommandBlocks"));
		click(admin, "Zurueck");
		assertEquals("Settings", admin.open.getName());
	}

	@Test
	public void signsAreMadeOnlyWithTheRight() {
		User bob = server.join("Bob");
		// Without ChatClear.Signs the first line stays as typed. With it, the first line becomes
		// the prefix and BAN becomes ban/kick.
		assertEquals("[chat]", server.place(bob, 0, 0, 0, Material.SIGN_POST, "[chat]", "BAN").line(0));
		bob.permit("ChatClear.Signs");
		Spot sign = server.place(bob, 1, 0, 0, Material.SIGN_POST, "[chat]", "BAN");
		assertEquals(core.prefix, sign.line(0));
		assertEquals("ban/kick", sign.line(1));
	}

	@Test
	public void signsDoTheirPartWithTheirRight() {
		User admin = op("Admin"), user = server.join("User");
		String[][] lines = { { "chat", "off" }, { "chat", "on" }, { "chat", "" }, { "clear" }, { "spy" }, { "pm" }, { "ban" }, { "settings" },
				{ "unban" } };
		Spot[] signs = new Spot[lines.length];
		for (int i = 0; i < lines.length; i++) {
			// Signs are placed in a row at x = i, with an empty third line where none is given.
			signs[i] = server.place(admin, i, 0, 0, Material.SIGN_POST, "[chat]", lines[i][0], lines[i].length > 1 ? lines[i][1] : "");
		}
		user.permit("ChatClear.chat", "ChatClear.clear", "ChatClear.spy", "ChatClear.pm", "ChatClear.kick", "ChatClear.unban");
		// Holding the rights for each part is not enough: nothing happens until ChatClear.UseSigns
		// is added.
		server.rightClick(user, signs[0]);
		assertTrue(core.chatActive);
		user.permit("ChatClear.UseSigns");
		server.rightClick(user, signs[0]);
		assertFalse(core.chatActive);
		server.rightClick(user, signs[1]);
		assertTrue(core.chatActive);
		// With an empty third line, the sign turns the active chat off.
		server.rightClick(user, signs[2]);
		assertFalse(core.chatActive);
		server.rightClick(user, signs[3]);
		assertTrue(got(admin, "Chat wurde von \u00a7cUser"));
		server.rightClick(user, signs[4]);
		assertTrue(core.getConfig().getBoolean(user.getUniqueId() + ".spy"));
		server.rightClick(user, signs[5]);
		assertFalse(core.getConfig().getBoolean(user.getUniqueId() + ".receivePMs"));
		server.rightClick(user, signs[6]);
		assertEquals("Ban/Kick", user.open.getName());
		server.rightClick(user, signs[7]);
		assertEquals("Settings", user.open.getName());
		server.rightClick(user, signs[8]);
		// The unban sign kicks this user, who is not an op.
		assertFalse(user.online);

		User other = server.join("Other");
		other.permit("ChatClear.UseSigns");
		int before = admin.messages.size();
		for (Spot sign : signs) {
			// The settings sign is left out. Every other sign must do nothing for Other, who holds
			// only ChatClear.UseSigns.
			if (sign != signs[7]) {
				server.rightClick(other, sign);
			}
		}
		assertFalse(core.chatActive);
		assertNull(other.open);
		assertTrue(other.online);
		assertEquals(before, admin.messages.size());
		assertFalse(core.getConfig().getBoolean(other.getUniqueId() + ".spy"));

		server.registerEvents(new Protection(), core);
		// The call returns the event cancelled by Protection, and the test still expects the on
		// sign to turn chat back on for Admin.
		assertTrue(server.call(new PlayerInteractEvent(admin, Action.RIGHT_CLICK_BLOCK, signs[1])).isCancelled());
		assertTrue(core.chatActive);
	}

	/** Another plug-in's listener that refuses every interaction. */
	public static class Protection implements Listener {
		/**
		 * In Bukkit's order, LOW runs before NORMAL and the later priorities.
		 */
		@EventHandler(priority = EventPriority.LOW)
		public void refuse(PlayerInteractEvent e) {
			e.setCancelled(true);
		}
	}
}
