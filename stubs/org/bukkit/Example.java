// Example for the stand-in server (see README), not part of the plug-in: it enables ChatClear,
// lets a player join and run /chat help, and prints what the player sees.
package org.bukkit;

public class Example {
	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer();
		StandInServer.User alex = server.join("Alex");
		server.chat(alex, "/chat help");
		System.out.println("[Alex] sees the menu \"" + alex.open.getName() + "\":");
		for (int slot = 0; slot < alex.open.items.length; slot++) {
			if (alex.open.items[slot] != null) {
				System.out.println("  slot " + slot + ": " + alex.open.name(slot));
			}
		}
		server.disable();
	}
}
