/*
 * Checks /chat and its alias /c as typed in chat: mute with a reason, chat off with a bypass, bad
 * words, private messages, the mute right, help pages and command blocks that run /chat. Each test
 * starts with an op named Admin and the players Alice and Bob.
 */
package Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Handlers.MuteHandle;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.StandInServer.Spot;
import org.bukkit.StandInServer.User;
import org.junit.Before;
import org.junit.Test;

public class CommandTest extends ServerTest {
	private User admin, alice, bob;

	@Before
	public void players() {
		admin = op("Admin");
		alice = server.join("Alice");
		bob = server.join("Bob");
	}

	private boolean muted(User user) {
		return MuteHandle.isMuted(user.getUniqueId().toString());
	}

	@Test
	public void mutedPlayersAreStoppedWithTheReason() {
		// The words after the name become the reason Bob is shown when his message is stopped.
		server.chat(admin, "/c mute Bob Spam im Chat");
		server.chat(bob, "hallo");
		assertFalse(got(alice, "hallo"));
		assertTrue(got(bob, "Grund: Spam im Chat"));
		// A second mute of the same player unmutes him.
		server.chat(admin, "/chat mute Bob");
		server.chat(bob, "wieder da");
		assertTrue(got(alice, "<Bob> wieder da"));
	}

	@Test
	public void chatOffStopsAllButTheBypass() {
		core.chatActive = false;
		alice.permit("ChatClear.BypassChatOff");
		server.chat(bob, "leise");
		server.chat(alice, "laut");
		assertFalse(got(admin, "leise"));
		assertTrue(got(bob, "deaktiviert"));
		assertTrue(got(admin, "<Alice> laut"));
	}

	@Test
	public void badWordsAreStoppedInAnyCase() {
		core.getConfig().set("chat.BadWords", Arrays.asList("mist"));
		// chat.BadWords holds mist in lower case, yet MIST is still stopped.
		server.chat(bob, "So ein MIST");
		assertFalse(got(alice, "MIST"));
		assertTrue(got(bob, "Bitte nutze nicht das Wort"));
	}

	@Test
	public void privateMessages() {
		server.chat(alice, "/c msg Bob wie gehts");
		// The configured format puts sender and target in brackets before the text.
		assertTrue(bob.messages.contains("\u00a70[\u00a7cAlice\u00a78->\u00a7cBob\u00a70] \u00a77wie gehts"));
		// With .receivePMs off, further messages are refused, and an unknown name gets the
		// not-online reply.
		core.getConfig().set(bob.getUniqueId() + ".receivePMs", false);
		server.chat(alice, "/c msg Bob noch da");
		assertFalse(got(bob, "noch da"));
		assertTrue(got(alice, "Bob empfaengt keine Privatnachrichten"));
		server.chat(alice, "/c msg Niemand hallo");
		assertTrue(got(alice, "Niemand ist nicht online"));
	}

	@Test
	public void muteNeedsItsRightAndOthersGetTheUsage() {
		server.chat(alice, "/c mute Bob");
		assertFalse(muted(bob));
		assertTrue(got(alice, "keine Rechte"));
		server.chat(alice, "/c");
		assertTrue(got(alice, "Benutzung"));
	}

	@Test
	public void helpPages() {
		server.chat(alice, "/c help");
		assertEquals("ChatClear-help 1/2", alice.open.getName());
		assertEquals("/chat help [Seite] - Zeigt diese Hilfe", alice.open.name(0));
		// A click on slot 14 must throw nothing. Next page on the last page stays on 2/2.
		server.click(alice, 14);
		click(alice, "next page");
		assertEquals("ChatClear-help 2/2", alice.open.getName());
		assertEquals("Schild [chat] + clear - Leert den Chat", alice.open.name(1));
		click(alice, "next page");
		assertEquals("ChatClear-help 2/2", alice.open.getName());
		click(alice, "previous page");
		assertEquals("ChatClear-help 1/2", alice.open.getName());
		click(alice, "close");
		assertNull(alice.open);
	}

	@Test
	public void commandBlocksRunningChat() {
		Spot block = server.place(admin, 0, 0, 0, Material.COMMAND, "/chat mute Bob");
		// With the default settings, the block running /chat is turned to air and is no longer
		// tracked.
		server.runCommandBlock(block);
		assertEquals(Material.AIR, block.type);
		assertTrue(core.cmdEvent.open().isEmpty());
		core.getConfig().set("general.removeCommandBlocksWithChatCommand", false);
		block = server.place(admin, 1, 0, 0, Material.COMMAND, "/chat mute Bob");
		server.runCommandBlock(block);
		// With removal off and command blocks not allowed, the command is refused. Once they are
		// allowed, it mutes Bob and the block stays.
		assertFalse(muted(bob));
		core.getConfig().set("general.AllowCommandBlocks", true);
		server.runCommandBlock(block);
		assertTrue(muted(bob));
		assertEquals(Material.COMMAND, block.type);
	}
}
