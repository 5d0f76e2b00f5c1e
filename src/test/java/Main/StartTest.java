/*
 * Checks what a start and a restart leave behind. That covers the default files in the data
 * folder, prefixes read from an edited config.yml and command block tracking kept across a
 * restart. It also covers the periodic check that removes tracked blocks running /chat, spying on
 * commands and the defaults written on a first join.
 */
package Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Material;
import org.bukkit.StandInServer;
import org.bukkit.StandInServer.Spot;
import org.bukkit.StandInServer.User;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.Test;

public class StartTest extends ServerTest {

	@Test
	public void startPutsTheFilesAndReadsThePrefixes() throws Exception {
		File folder = new File("plugins/ChatClear");
		for (String name : new String[] { "config.yml", "Commands.json", "CommandBlocks.json" }) {
			assertTrue(name, new File(folder, name).exists());
		}
		// The default config holds an empty bad word list, not a missing one.
		assertTrue(Core.getBadWords().isEmpty());
		server.disable();
		// Only the chat and spy prefixes are written, then a new server starts the plugin from
		// this file.
		Files.write(new File(folder, "config.yml").toPath(), "chat:\n  Prefix: '[Chat] '\nspy:\n  Prefix: '[Spy] '\n".getBytes());
		core = (Core) new StandInServer().plugin;
		assertEquals("[Chat] ", core.prefix);
		assertEquals("[Spy] ", core.spy);
	}

	@Test
	public void placedAndBrokenCommandBlocksAreTrackedOverARestart() throws Exception {
		User admin = op("Admin");
		Spot block = server.place(admin, 1, 2, 3, Material.COMMAND, "/say hi");
		server.place(admin, 4, 5, 6, Material.SIGN_POST);
		// Of the two placed blocks, only the command block is tracked.
		assertEquals(1, core.cmdEvent.open().size());
		assertEquals(3, core.cmdEvent.open().get(0).getBlockZ());
		server.disable();
		server = new StandInServer();
		core = (Core) server.plugin;
		admin = op("Admin");
		server.place(admin, 7, 8, 9, Material.SIGN_POST);
		// After the restart the old block is still tracked, and the new sign is not.
		assertEquals(1, core.cmdEvent.open().size());
		block = server.world.at(1, 2, 3);
		block.type = Material.COMMAND;
		server.breakBlock(admin, block);
		assertTrue(core.cmdEvent.open().isEmpty());
	}

	@Test
	public void checkRemovesTrackedBlocksRunningChat() {
		User admin = op("Admin");
		Spot chat = server.place(admin, 0, 0, 0, Material.COMMAND, "/chat mute Bob");
		Spot say = server.place(admin, 1, 0, 0, Material.COMMAND, "/say hi");
		Spot alias = server.place(admin, 2, 0, 0, Material.COMMAND, "/c mute Bob");
		Spot clear = server.place(admin, 3, 0, 0, Material.COMMAND, "/clear Bob");
		// With the check off, two ticks leave the /chat block in place.
		core.getConfig().set("general.checkCommandBlocks", false);
		server.tick(2);
		assertEquals(Material.COMMAND, chat.type);
		core.getConfig().set("general.checkCommandBlocks", true);
		server.tick(2);
		assertEquals(Material.AIR, chat.type);
		assertEquals(Material.AIR, alias.type);
		assertEquals(Material.COMMAND, say.type);
		assertEquals(Material.COMMAND, clear.type);
		// Blocks running /chat or its alias /c are removed, while the /say and /clear blocks stay
		// and remain tracked.
		assertEquals(2, core.cmdEvent.open().size());
	}

	@Test
	public void commandsReachSpiesWithTheFlagOn() {
		User spy = server.join("Spy"), idle = server.join("Idle"), sender = server.join("Sender");
		for (User user : new User[] { spy, idle, sender }) {
			user.permit("ChatClear.spy");
		}
		core.getConfig().set(spy.getUniqueId() + ".spy", true);
		core.getConfig().set(sender.getUniqueId() + ".spy", true);
		server.chat(sender, "/say hallo");
		assertTrue(got(server.console, "/say hallo"));
		assertTrue(got(spy, "/say hallo"));
		assertFalse(got(idle, "/say hallo"));
		// A spy sees the commands of others but not their own. Idle holds the right but has the
		// flag off.
		assertFalse(got(sender, "/say hallo"));
	}

	@Test
	public void firstJoinWritesThePlayerDefaults() throws Exception {
		String uid = server.join("Bob").getUniqueId().toString();
		FileConfiguration saved = new FileConfiguration();
		saved.load(new File("plugins/ChatClear/config.yml"));
		assertTrue(saved.getKeys(true).contains(uid + ".spy"));
		// The first join saves spy as false and receivePMs as true.
		assertFalse(saved.getBoolean(uid + ".spy"));
		assertTrue(saved.getBoolean(uid + ".receivePMs"));
	}
}
