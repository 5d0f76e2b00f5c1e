/*
 * Loads the plugin's settings. read() first calls create(), which registers default values, turns
 * on copying of defaults and saves the config file. read() then pulls prefixes, command-block
 * flags and MySQL settings from that configuration into fields and returns them as a fixed
 * twelve-slot string array. Both methods reset the shared prefix field, so the log lines use the
 * built-in prefix until the configured one is read.
 */
package init;

import Main.Core;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * The configFileReader
 *
 */
public class ConfigReader {
	
	private final Core core;
	private final FileConfiguration conf;
	private String prefix, spy, msg, lang, mysql_user, mysql_dbname, mysql_pass, mysql_port;
	/**
	 * This is the number of slots, 0 to 11, in read()'s result; every index it writes lies below
	 * this length.
	 */
	private final int arrayL = 12;
	private boolean allowCmdBlocks, checkCmdBlocks, removeCmdBlocks, mysqlconnect;
	
	/**
	 * Reads configFile
	 * @return array: chat, spy, pm prefixes, cmdBlock flags, mysql_enabled, ip, port, dbname, user, pass
	 */
	public String[] read() {
		String[] values = new String[arrayL];
		prefix = String.format("%s[%sClean%s-%sServer%s] %s",
				ChatColor.DARK_GRAY, ChatColor.GOLD, ChatColor.BLACK, 
				ChatColor.GOLD, ChatColor.DARK_GRAY, ChatColor.WHITE);
		
		core.console.sendMessage( prefix + "Loading config..." );
		create();
		// Flag slots 3 to 5 start as "false" and become "true" below. Slot 6 has no such preset
		// and stays null when MySQL is disabled.
		values[3] = "false";values[4] = "false";
		values[5] = "false";
		
		// From here prefix holds the configured chat prefix, so "Loaded config!" is shown with it.
		prefix = conf.getString("chat.Prefix");
		spy = conf.getString("spy.Prefix");
		msg = conf.getString("private.Prefix");
		
		allowCmdBlocks = conf.getBoolean("general.AllowCommandBlocks");
		checkCmdBlocks = conf.getBoolean("general.checkCommandBlocks");
		removeCmdBlocks = conf.getBoolean("general.removeCommandBlocksWithChatCommand");
		mysqlconnect = conf.getBoolean("mysql.enabled");
		mysql_dbname = conf.getString("mysql.databasename");
		mysql_pass = conf.getString("mysql.pass");
		mysql_port = conf.getString("mysql.port");
		mysql_user = conf.getString("mysql.user");
		
		core.console.sendMessage( prefix + "Loaded config!");
		
		values[0] = prefix;
		values[1] = spy;
		values[2] = msg;
		// The host is fixed; no config key supplies it.
		values[7] = "localhost";
		values[8] = mysql_port;
		values[9] = mysql_dbname;
		values[10] = mysql_user;
		values[11] = mysql_pass;
		
		if (allowCmdBlocks) values[3] = "true";
		if (checkCmdBlocks) values[4] = "true";
		if (removeCmdBlocks) values[5] = "true";
		if (mysqlconnect) values[6] = "true";
		
		return values;
	}
	
	/**
	 * Creates config with default values
	 */
	public void create() {
		prefix = String.format("%s[%sClean%s-%sServer%s] %s",
							   ChatColor.DARK_GRAY, ChatColor.GOLD, ChatColor.BLACK, 
							   ChatColor.GOLD, ChatColor.DARK_GRAY, ChatColor.WHITE);
		spy = String.format("%s[%sSpy%s-%sChat%s] %s", 
				ChatColor.GRAY, ChatColor.AQUA, ChatColor.BLACK, 
				ChatColor.GOLD, ChatColor.GRAY, ChatColor.WHITE);
		// The {0} and {1} markers are kept literally in the stored text.
		msg = String.format("%s[%s{0}%s->%s{1}%s] %s", 
				ChatColor.BLACK, ChatColor.RED, ChatColor.DARK_GRAY, 
				ChatColor.RED, ChatColor.BLACK, ChatColor.GRAY);
		
		conf.addDefault("chat.Prefix", prefix);
		conf.addDefault("spy.Prefix", spy);
		conf.addDefault("private.Prefix", msg);
		conf.addDefault("general.AllowCommandBlocks", false);
		conf.addDefault("general.checkCommandBlocks", true);
		conf.addDefault("general.removeCommandBlocksWithChatCommand", true);
		conf.addDefault("chat.BadWords", new java.util.ArrayList<String>());
		conf.addDefault("mysql.port", "3306");
		conf.addDefault("mysql.user", "mysql_user");
		conf.addDefault("mysql.pass", "mysql_password");
		// The database name defaults to the plugin name from its description.
		conf.addDefault("mysql.databasename", core.getDescription().getName());
		conf.addDefault("mysql.enabled", false);
		
		// With copyDefaults on, the saved file and the reads that come after this hold the
		// defaults for any keys the file does not contain.
		conf.options().copyDefaults(true);
		core.saveConfig();
		core.console.sendMessage( prefix + "Created configuration!");
	}
	
	/**
	 * Constructor
	 * @param core
	 */
	public ConfigReader(Core core) {
		this.core = core;
		// conf is fetched once, so create() and read() work on the same configuration object.
		this.conf = core.getConfig();
	}

}
