// Stand-in for the Bukkit API, not the real server (see README): only what ChatClear calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/** Data folder plugins/<name> and its config.yml, relative to the working directory. */
public abstract class JavaPlugin implements Plugin {
	private static final Map<Class<?>, JavaPlugin> plugins = new HashMap<>();
	private Server server;
	private PluginDescriptionFile description;
	private FileConfiguration config;

	/** Called by the stand-in server before onEnable. */
	public final void init(Server server, PluginDescriptionFile description) {
		this.server = server;
		this.description = description;
		plugins.put(getClass(), this);
	}

	/**
	 * Returns null for a class that never went through init, unlike Bukkit, which throws
	 * IllegalArgumentException for a class not loaded as a plugin.
	 */
	public static <T extends JavaPlugin> T getPlugin(Class<T> type) {
		return type.cast(plugins.get(type));
	}

	public Server getServer() {
		return server;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public File getDataFolder() {
		return new File("plugins", description.getName());
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			config = new FileConfiguration();
			File file = new File(getDataFolder(), "config.yml");
			try {
				if (file.exists()) {
					config.load(file);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return config;
	}

	public void saveConfig() {
		getDataFolder().mkdirs();
		try {
			getConfig().save(new File(getDataFolder(), "config.yml"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Copies a resource of the plug-in's jar into the data folder. */
	public void saveResource(String path, boolean replace) {
		File out = new File(getDataFolder(), path);
		if (out.exists() && !replace) {
			return;
		}
		getDataFolder().mkdirs();
		// A missing resource leaves in null, so Files.copy throws NullPointerException, unlike
		// Bukkit, which throws IllegalArgumentException.
		try (InputStream in = getClass().getResourceAsStream("/" + path)) {
			out.delete();
			Files.copy(in, out.toPath());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
