// Stand-in for a Bukkit server, not the real one (see README): it loads plugin.yml from the
// classpath, enables its main class and plays the host's part for what the plug-in calls.
package org.bukkit;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.CommandBlock;
import org.bukkit.block.Sign;
import org.bukkit.command.BlockCommandSender;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler {
	public final Place world = new Place();
	public final Console console = new Console();
	public final JavaPlugin plugin;
	private final Set<String> labels = new HashSet<>();
	private final Map<String, User> users = new LinkedHashMap<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
	private long ticks;
	/** What listeners threw; a server prints it and goes on. */
	public final List<Throwable> errors = new ArrayList<>();

	@SuppressWarnings("unchecked")
	public StandInServer() throws Exception {
		Bukkit.server = this;
		Map<String, Object> yml;
		try (InputStream in = getClass().getResourceAsStream("/plugin.yml")) {
			yml = new Yaml().load(in);
		}
		for (Map.Entry<String, Object> command : ((Map<String, Object>) yml.get("commands")).entrySet()) {
			labels.add(command.getKey().toLowerCase());
			for (Object alias : (List<Object>) ((Map<String, Object>) command.getValue()).get("aliases")) {
				labels.add(alias.toString().toLowerCase());
			}
		}
		plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new PluginDescriptionFile((String) yml.get("name")));
		plugin.onEnable();
	}

	public void disable() {
		plugin.onDisable();
	}

	/** Hands the event to every @EventHandler that takes it, by priority; a failure is printed. */
	public <E extends Event> E call(E event) {
		for (EventPriority priority : EventPriority.values()) {
			for (Listener listener : listeners) {
				// Only public methods are searched here, while Bukkit also registers non-public
				// @EventHandler methods that the listener class declares.
				for (Method method : listener.getClass().getMethods()) {
					EventHandler handler = method.getAnnotation(EventHandler.class);
					if (handler != null && handler.priority() == priority && method.getParameterTypes()[0].isInstance(event)) {
						try {
							method.invoke(listener, event);
						} catch (Exception e) {
							errors.add(e.getCause());
							e.printStackTrace();
						}
					}
				}
			}
		}
		return event;
	}

	/** Runs the repeating tasks that fall due in the next ticks. */
	public void tick(int count) {
		for (int i = 0; i < count; i++) {
			ticks++;
			for (Map.Entry<Runnable, long[]> task : new ArrayList<>(tasks.entrySet())) {
				if (task.getValue()[0] == ticks) {
					task.getValue()[0] += task.getValue()[1];
					try {
						task.getKey().run();
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public User join(String name) {
		User user = (User) getOfflinePlayer(name);
		user.online = true;
		call(new PlayerJoinEvent(user));
		return user;
	}

	/** A line typed by a player: a command when it starts with "/", else chat for everyone. */
	public void chat(User user, String line) {
		if (line.startsWith("/")) {
			call(new PlayerCommandPreprocessEvent(user, line));
			// The typed line runs whatever the handlers did, because this stub event has no cancel
			// or setMessage. In Bukkit, cancelling stops the command and a changed message is what
			// runs.
			dispatch(user, line.substring(1));
		} else if (!call(new AsyncPlayerChatEvent(user, line)).isCancelled()) {
			for (Player p : getOnlinePlayers()) {
				p.sendMessage("<" + user.getName() + "> " + line);
			}
		}
	}

	public void dispatch(CommandSender sender, String line) {
		String[] words = line.split(" ");
		if (labels.contains(words[0].toLowerCase())) {
			plugin.onCommand(sender, new Command() {
			}, words[0], Arrays.copyOfRange(words, 1, words.length));
		} else {
			sender.sendMessage("Unknown command.");
		}
	}

	/** Places a block; text is a command block's command or a sign's lines. */
	public Spot place(User user, int x, int y, int z, Material type, String... text) {
		Spot block = world.at(x, y, z);
		block.type = type;
		// Lines not given keep the text of an earlier block at this spot, while a newly placed
		// Bukkit sign starts empty.
		System.arraycopy(text, 0, block.text, 0, text.length);
		call(new BlockPlaceEvent(block, user));
		if (type == Material.SIGN_POST) {
			call(new SignChangeEvent(user, block.text));
		}
		return block;
	}

	public void breakBlock(User user, Spot block) {
		call(new BlockBreakEvent(block, user));
		// The block turns to air even if handlers object, because this stub event has no cancel.
		// In Bukkit a cancelled break keeps the block.
		block.type = Material.AIR;
	}

	public void rightClick(User user, Spot block) {
		call(new PlayerInteractEvent(user, Action.RIGHT_CLICK_BLOCK, block));
	}

	public void runCommandBlock(Spot block) {
		if (block.type == Material.COMMAND) {
			dispatch(new BlockSender(block), block.text[0].replaceFirst("^/", ""));
		}
	}

	/** Shoots an arrow from the bow in the player's hand. */
	public Entity shoot(User user) {
		Entity arrow = new Arrow();
		call(new EntityShootBowEvent(user, user.hand, arrow));
		return arrow;
	}

	public void hit(Entity damager, User target) {
		call(new EntityDamageByEntityEvent(damager, target));
	}

	public void click(User user, int slot) {
		call(new InventoryClickEvent(user.open, user, user.open.items[slot]));
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public Collection<User> getOnlinePlayers() {
		List<User> online = new ArrayList<>();
		for (User user : users.values()) {
			if (user.online) {
				online.add(user);
			}
		}
		return online;
	}

	/** As an offline-mode server: the UUID comes from the name. */
	public OfflinePlayer getOfflinePlayer(String name) {
		return users.computeIfAbsent(name.toLowerCase(), k -> new User(name,
				UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8))));
	}

	public OfflinePlayer getOfflinePlayer(UUID id) {
		for (User user : users.values()) {
			if (user.id.equals(id)) {
				return user;
			}
		}
		return new User(null, id);
	}

	public Player getPlayerExact(String name) {
		User user = users.get(name.toLowerCase());
		return user != null && user.online ? user : null;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public BukkitScheduler getScheduler() {
		return this;
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(listener);
	}

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		// A task is due at ticks+delay, and tick() compares with == after incrementing, so delay 0
		// never runs and period 0 runs once. From tick 10 with delay 2 and period 5, the runs come
		// at 12, 17 and 22. Bukkit runs a zero delay on the next tick and treats period 0 as 1.
		tasks.put(task, new long[] { ticks + delay, period });
		// Scheduling the same Runnable again replaces its entry, so ids can repeat, while Bukkit
		// gives each task its own id.
		return tasks.size();
	}

	/** A sender whose messages are printed with its name and kept; it may do everything. */
	public static class Sender implements CommandSender {
		private final String name;
		public final List<String> messages = new ArrayList<>();

		Sender(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public void sendMessage(String message) {
			messages.add(message);
			System.out.println("[" + name + "] " + message);
		}

		public boolean hasPermission(String name) {
			return true;
		}
	}

	public static class Console extends Sender implements ConsoleCommandSender {
		Console() {
			super("CONSOLE");
		}
	}

	static class BlockSender extends Sender implements BlockCommandSender {
		private final Block block;

		BlockSender(Block block) {
			super("@");
			this.block = block;
		}

		public Block getBlock() {
			return block;
		}
	}

	/** A player; permissions ignore case and an op has every one. */
	public class User extends Sender implements Player {
		private final UUID id;
		private final Set<String> permissions = new HashSet<>();
		public boolean op, online;
		public ItemStack hand;
		public Chest open;
		public String kickReason;

		User(String name, UUID id) {
			super(name);
			this.id = id;
		}

		public void permit(String... names) {
			for (String name : names) {
				permissions.add(name.toLowerCase());
			}
		}

		@Override
		public boolean hasPermission(String name) {
			return op || permissions.contains(name.toLowerCase());
		}

		public UUID getUniqueId() {
			return id;
		}

		public boolean isOp() {
			return op;
		}

		public void kickPlayer(String message) {
			online = false;
			open = null;
			kickReason = message;
			System.out.println(getName() + " was kicked: " + message);
		}

		public EntityType getType() {
			return EntityType.PLAYER;
		}

		public World getWorld() {
			return world;
		}

		public PlayerInventory getInventory() {
			return () -> hand;
		}

		public InventoryView openInventory(Inventory inventory) {
			open = (Chest) inventory;
			// Bukkit returns the opened view here instead of null.
			return null;
		}

		public void closeInventory() {
			open = null;
		}
	}

	class Arrow implements Projectile {
		public EntityType getType() {
			return EntityType.ARROW;
		}

		public World getWorld() {
			return world;
		}
	}

	public static class Chest implements Inventory {
		private final String title;
		public final ItemStack[] items;

		Chest(int size, String title) {
			this.title = title;
			this.items = new ItemStack[size];
		}

		public String getName() {
			return title;
		}

		public void setItem(int index, ItemStack item) {
			items[index] = item;
		}

		/** The display name of the item in a slot, or null. */
		public String name(int slot) {
			return items[slot] == null ? null : items[slot].getItemMeta().getDisplayName();
		}
	}

	public class Place implements World {
		private final Map<String, Spot> spots = new HashMap<>();

		public String getName() {
			return "world";
		}

		public Block getBlockAt(Location location) {
			return at(location.getBlockX(), location.getBlockY(), location.getBlockZ());
		}

		public Spot at(int x, int y, int z) {
			return spots.computeIfAbsent(x + "," + y + "," + z, k -> new Spot(x, y, z));
		}
	}

	/** A block: its state is a command block or a sign by its type. */
	public class Spot implements Block {
		private final int x, y, z;
		public Material type = Material.AIR;
		private final String[] text = { "", "", "", "" };

		Spot(int x, int y, int z) {
			this.x = x;
			this.y = y;
			this.z = z;
		}

		public BlockState getState() {
			return type == Material.COMMAND ? new CommandState(this) : type == Material.SIGN_POST ? new SignState(this) : new State(this);
		}

		public void setType(Material type) {
			this.type = type;
		}

		public String line(int index) {
			return text[index];
		}
	}

	/**
	 * A state reads its block live, so it sees later changes, unlike the snapshot that Bukkit's
	 * getState takes.
	 */
	class State implements BlockState {
		final Spot block;

		State(Spot block) {
			this.block = block;
		}

		public int getX() {
			return block.x;
		}

		public int getY() {
			return block.y;
		}

		public int getZ() {
			return block.z;
		}

		public World getWorld() {
			return world;
		}

		public String getCommand() {
			return block.text[0];
		}

		public String getLine(int index) {
			return block.text[index];
		}
	}

	class CommandState extends State implements CommandBlock {
		CommandState(Spot block) {
			super(block);
		}
	}

	class SignState extends State implements Sign {
		SignState(Spot block) {
			super(block);
		}
	}
}
