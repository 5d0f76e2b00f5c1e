/*
 * Starts the plugin and serves /chat. onEnable reads the three prefixes, copies Commands.json when
 * it is missing, and builds the menus and the command block listener. It then registers them along
 * with the other listeners and starts the ban and command block threads. The menus sit in public
 * fields so other code reaches them through this object. onCommand first screens command block
 * senders, then dispatches on the first argument to help, settings, msg or mute.
 */
package Main;

import GUI.BanGui;
import GUI.Settings;
import GUI.UnBanGui;
import GUI.helpgui;
import Handlers.onArrowEvents;
import Handlers.onBlockPlace;
import Handlers.onChat;
import Handlers.onCommandPreProcess;
import Handlers.onJoinHandle;
import Handlers.onSignChange;
import Threads.banThread;
import Threads.checkCMDBlocks;
import init.ConfigReader;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.command.BlockCommandSender;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's main class: reads the config, registers the listeners, starts the threads and
 * handles /chat.
 */
public class Core extends JavaPlugin {

	/** Prefixes of chat, spy and private messages, from the config. */
	public String prefix, spy, msg;
	public ConsoleCommandSender console;
	/**
	 * When false, chat is stopped for players without ChatClear.BypassChatOff, as CommandTest
	 * shows.
	 */
	public boolean chatActive = true;
	public final String fls = File.separator;
	public BanGui banGui;
	public UnBanGui unBanGui;
	public onBlockPlace cmdEvent;
	public Settings settings;
	public helpgui helpGui;

	@Override
	public void onEnable() {
		console = getServer().getConsoleSender();
		// Read before any listener is built, so prefix, spy and msg are already set when menus and
		// handlers use them.
		String[] config = new ConfigReader(this).read();
		prefix = config[0];
		spy = config[1];
		msg = config[2];
		// Only a missing Commands.json is copied out of the jar, so an edited file is kept.
		if (!new File(getDataFolder(), "Commands.json").exists()) {
			saveResource("Commands.json", false);
		}
		settings = new Settings(this);
		unBanGui = new UnBanGui(this);
		helpGui = new helpgui(this);
		banGui = new BanGui(this);
		cmdEvent = new onBlockPlace(this);
		for (Listener l : new Listener[] { settings, unBanGui, helpGui, banGui, cmdEvent, new onArrowEvents(this),
				new onChat(this), new onCommandPreProcess(this), new onJoinHandle(this), new onSignChange(this) }) {
			getServer().getPluginManager().registerEvents(l, this);
		}
		new banThread(this);
		new checkCMDBlocks(this);
	}

	@Override
	public void onDisable() {
		cmdEvent.close();
	}

	/**
	 * The words of the config list chat.BadWords
	 */
	public static List<?> getBadWords() {
		return getPlugin(Core.class).getConfig().getList("chat.BadWords");
	}

	/**
	 * Sends the message with the prefix to every online player and the console
	 */
	public void broadcast(String message) {
		for (Player p : getServer().getOnlinePlayers()) {
			p.sendMessage(prefix + message);
		}
		console.sendMessage(prefix + message);
	}

	/**
	 * Removes the command block from CommandBlocks.json
	 */
	public void rewrite(BlockState b) {
		cmdEvent.rewrite(b);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (sender instanceof BlockCommandSender) {
			// With removal on, the block running /chat is dropped from tracking and turned to air,
			// and the command itself is not run.
			if (getConfig().getBoolean("general.removeCommandBlocksWithChatCommand")) {
				Block b = ((BlockCommandSender) sender).getBlock();
				rewrite(b.getState());
				b.setType(Material.AIR);
				return true;
			}
			// Only reached with removal off. The command then runs only if AllowCommandBlocks is
			// true.
			if (!getConfig().getBoolean("general.AllowCommandBlocks")) {
				sender.sendMessage(prefix + "BefehlsBlöcke duerfen /chat nicht ausfuehren.");
				return true;
			}
		}
		// For /c mute Bob Spam im Chat, sub is mute and rest joins arguments 2 onward into Spam im
		// Chat. With two or fewer arguments, rest is empty.
		String sub = args.length > 0 ? args[0].toLowerCase() : "";
		// The words after the player's name: the private message, or the reason of a mute.
		String rest = args.length > 2 ? String.join(" ", Arrays.copyOfRange(args, 2, args.length)) : "";
		// help and settings open menus, so the console or a command block gets a refusal instead
		// of a failed cast.
		if ((sub.equals("help") || sub.equals("settings")) && !(sender instanceof Player)) {
			sender.sendMessage(prefix + "Nur Spieler koennen dieses Menue oeffnen.");
		} else if (sub.equals("help")) {
			// A missing or non-numeric page number falls back to page 1.
			helpGui.gui((Player) sender, args.length > 1 && args[1].matches("\\d+") ? Integer.parseInt(args[1]) : 1);
		} else if (sub.equals("settings")) {
			settings.open((Player) sender);
		} else if (sub.equals("msg") && args.length > 2) {
			Player t = getServer().getPlayerExact(args[1]);
			if (t == null) {
				sender.sendMessage(prefix + args[1] + " ist nicht online.");
			} else if (!getConfig().getBoolean(t.getUniqueId().toString() + ".receivePMs")) {
				sender.sendMessage(prefix + t.getName() + " empfaengt keine Privatnachrichten.");
			} else {
				// {0} becomes the sender and {1} the target in the configured format, and the text
				// follows directly, with no space added.
				String text = msg.replace("{0}", sender.getName()).replace("{1}", t.getName()) + rest;
				t.sendMessage(text);
				sender.sendMessage(text);
			}
		} else if (sub.equals("mute") && args.length > 1) {
			if (!sender.hasPermission("ChatClear.mute")) {
				sender.sendMessage(prefix + "Dazu hast du keine Rechte!");
				return true;
			}
			String uid = getServer().getOfflinePlayer(args[1]).getUniqueId().toString();
			// Each call flips the stored flag, so the same command mutes and then unmutes. The
			// reason is overwritten both times.
			boolean muted = !getConfig().getBoolean(uid + ".muted");
			getConfig().set(uid + ".muted", muted);
			getConfig().set(uid + ".muteReason", rest.isEmpty() ? "Kein Grund angegeben" : rest);
			saveConfig();
			sender.sendMessage(prefix + args[1] + (muted ? " wurde gemuted." : " ist nicht mehr gemuted."));
		} else {
			// Any other input gets the usage line, including msg or mute with too few arguments.
			sender.sendMessage(prefix + "Benutzung: /chat help [Seite] | settings | msg <Spieler> <Text> | mute <Spieler> [Grund]");
		}
		// Always true, so Bukkit never adds its own usage message.
		return true;
	}
}
