package Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.StandInServer;
import org.bukkit.StandInServer.Sender;
import org.bukkit.StandInServer.User;
import org.junit.After;
import org.junit.Before;

/** Starts ChatClear in the stand-in server with an empty data folder (under target/). */
public abstract class ServerTest {
	protected StandInServer server;
	protected Core core;

	@Before
	public void start() throws Exception {
		// Each test starts without the config and JSON files a previous test wrote.
		delete(new File("plugins"));
		server = new StandInServer();
		core = (Core) server.plugin;
	}

	/** No listener may throw, as for an empty slot or an unnamed item. */
	@After
	public void noListenerFailed() {
		// The server collects listener exceptions; any one fails the test.
		assertEquals("[]", server.errors.toString());
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		// Children go first, since File.delete fails on a directory that is not empty.
		file.delete();
	}

	protected User op(String name) {
		User user = server.join(name);
		user.op = true;
		return user;
	}

	/** Clicks the item of the open menu named so, colours left out. */
	protected void click(User user, String name) {
		for (int slot = 0; slot < user.open.items.length; slot++) {
			// stripColor passes null through for an empty slot, and equals(null) is false.
			if (name.equals(ChatColor.stripColor(user.open.name(slot)))) {
				server.click(user, slot);
				return;
			}
		}
		fail(name + " is not in " + user.open.getName());
	}

	protected static boolean got(Sender sender, String text) {
		for (String message : sender.messages) {
			if (message.contains(text)) {
				return true;
			}
		}
		return false;
	}
}
