/*
 * Drives the ban features through the test server: the [chat] ban sign and its two menus, the
 * named sword and bow, the temp-ban countdown and the unban sign. choose opens the options for a
 * target the way a player would, and banned reads BanHandler's flag for a user.
 */
package Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Handlers.BanHandler;

import org.bukkit.Material;
import org.bukkit.StandInServer.Spot;
import org.bukkit.StandInServer.User;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.Before;
import org.junit.Test;

public class BanTest extends ServerTest {
	private User admin, bob;
	private Spot banSign;

	@Before
	public void players() {
		admin = op("Admin");
		bob = server.join("Bob");
		banSign = server.place(admin, 0, 0, 0, Material.SIGN_POST, "[chat]", "ban");
	}

	/** Opens the options for the target through the [chat] ban sign. */
	private void choose(User user, String target) {
		server.rightClick(user, banSign);
		click(user, target);
	}

	private boolean banned(User user) {
		return BanHandler.isBanned(user.getUniqueId().toString());
	}

	@Test
	public void kickAndBanFromTheSignMenu() {
		server.rightClick(admin, banSign);
		assertEquals("Ban/Kick", admin.open.getName());
		click(admin, "Bob");
		click(admin, "Kick");
		assertFalse(bob.online);
		assertTrue(bob.kickReason.contains("Admin"));
		// A kick does not ban, so Bob can join again before the ban is tried.
		server.join("Bob");
		choose(admin, "Bob");
		click(admin, "Bannen");
		assertFalse(bob.online);
		server.join("Bob");
		// A banned player is turned away on joining, and the & codes of the reason have become
		// colour codes.
		assertFalse(bob.online);
		assertEquals("\u00a7cDu wurdest von \u00a76Admin \u00a7cgebannt!", bob.kickReason);
	}

	@Test
	public void tempBanTakesTheTimeSet() {
		choose(admin, "Bob");
		// One minute minus one second gives 60 - 1 = 59, which is shown in slot 4 and stored as
		// .time.
		click(admin, "+1m");
		click(admin, "-1s");
		assertEquals("Bob: 59 Sekunden", admin.open.name(4));
		click(admin, "Zeitbann");
		assertEquals(59, core.getConfig().getInt(bob.getUniqueId() + ".time"));
		// A temp-ban is counted down, so overrideBan stays false.
		assertFalse(core.getConfig().getBoolean(bob.getUniqueId() + ".overrideBan"));
		assertFalse(bob.online);
	}

	@Test
	public void noBanWithoutTimeOrRight() {
		choose(admin, "Bob");
		// With the time still at 0, Zeitbann only sends a hint.
		click(admin, "Zeitbann");
		assertTrue(got(admin, "ueber 0 Sekunden"));
		User mod = server.join("Mod");
		// Mod may kick but not ban, so Bannen changes nothing.
		mod.permit("ChatClear.UseSigns", "ChatClear.kick");
		choose(mod, "Bob");
		click(mod, "Bannen");
		assertFalse(banned(bob));
		assertTrue(bob.online);
	}

	private static ItemStack named(Material type, String name) {
		ItemStack item = new ItemStack(type);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		item.setItemMeta(meta);
		return item;
	}

	@Test
	public void swordAndBowOpenTheMenuForTheTarget() {
		admin.hand = named(Material.IRON_SWORD, "BanSword");
		server.hit(admin, bob);
		// A hit with the sword named BanSword opens the options for the hit player, starting at 0
		// seconds.
		assertEquals("Bob: 0 Sekunden", admin.open.name(4));
		User guest = server.join("Guest");
		guest.hand = admin.hand;
		server.hit(guest, bob);
		// Guest lacks the rights, so no menu opens.
		assertNull(guest.open);
		admin.hand = new ItemStack(Material.IRON_SWORD);
		admin.open = null;
		// Neither an unnamed sword nor a sword with a null name may open the menu or throw.
		server.hit(admin, bob);
		admin.hand = named(Material.IRON_SWORD, null);
		server.hit(admin, bob);
		assertNull(admin.open);

		admin.hand = named(Material.BOW, "banbow");
		Entity arrow = server.shoot(admin);
		server.hit(arrow, bob);
		assertNotNull(admin.open);
		admin.open = null;
		// A second hit from the same arrow, a bow without a name and a bow with a null name all
		// open nothing.
		server.hit(arrow, bob);
		admin.hand = new ItemStack(Material.BOW);
		server.hit(server.shoot(admin), bob);
		admin.hand = named(Material.BOW, null);
		server.hit(server.shoot(admin), bob);
		assertNull(admin.open);
	}

	@Test
	public void tempBansCountDownAndEnd() {
		User carl = server.join("Carl");
		choose(admin, "Carl");
		click(admin, "+1s");
		click(admin, "Bannen");
		choose(admin, "Bob");
		click(admin, "+1s");
		click(admin, "+1s");
		click(admin, "Zeitbann");
		// Bob has 2 seconds. At 20 ticks a second he is still banned after 39 ticks and free at
		// tick 40.
		server.tick(39);
		assertTrue(banned(bob));
		server.tick(1);
		assertFalse(banned(bob));
		assertTrue(server.join("Bob").online);
		// Carl got Bannen, which ignores the second that was set and bans for good.
		assertTrue(banned(carl));
	}

	@Test
	public void unbanMenu() {
		choose(admin, "Bob");
		click(admin, "Bannen");
		Spot unban = server.place(admin, 1, 0, 0, Material.SIGN_POST, "[chat]", "unban");
		server.rightClick(admin, unban);
		assertEquals("Unban", admin.open.getName());
		// A click on slot 4 must leave the menu open and throw nothing before Bob is picked.
		server.click(admin, 4);
		click(admin, "Bob");
		assertFalse(banned(bob));
		assertTrue(server.join("Bob").online);
		User mod = server.join("Mod");
		mod.permit("ChatClear.UseSigns", "ChatClear.unban", "ChatClear.ban");
		server.rightClick(mod, unban);
		// A non-op with the ban and unban rights is kicked by the unban sign, and Bob is told who
		// tried.
		assertFalse(mod.online);
		assertTrue(got(bob, "Mod wollte versuchen zu entbannen!"));
	}
}
