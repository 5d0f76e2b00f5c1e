// Stand-in for the Bukkit API, not the real server (see README): only what ChatClear calls.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
	BLACK('0'), GOLD('6'), GRAY('7'), DARK_GRAY('8'), AQUA('b'), RED('c'), WHITE('f'), RESET('r');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}

	public static String stripColor(String text) {
		return text == null ? null : text.replaceAll("(?i)\u00a7[0-9a-fk-or]", "");
	}

	public static String translateAlternateColorCodes(char alt, String text) {
		// Codes keep their case here; Bukkit lowers them, so &C gives §C here but §c in Bukkit.
		return text.replaceAll("(?i)" + Pattern.quote(String.valueOf(alt)) + "([0-9a-fk-or])", "\u00a7$1");
	}
}
