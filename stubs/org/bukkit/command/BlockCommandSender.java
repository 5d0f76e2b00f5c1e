// Stand-in for the Bukkit API, not the real server (see README): only what ChatClear calls.
package org.bukkit.command;

import org.bukkit.block.Block;

public interface BlockCommandSender extends CommandSender {
	Block getBlock();
}
