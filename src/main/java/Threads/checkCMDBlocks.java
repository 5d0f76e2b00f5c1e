/*
 * Every two ticks, when general.checkCommandBlocks is on, inspects the locations from
 * core.cmdEvent.open(). Each command block there whose command starts with a chat command has its
 * state passed to core.rewrite and is then replaced with air.
 */
package Threads;

import Main.Core;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.CommandBlock;

public class checkCMDBlocks extends Thread {

	Core core;
	
	public checkCMDBlocks(Core core) {
		this.core = core;
		this.core.getServer().getScheduler().scheduleSyncRepeatingTask(core, this, 2L, 2L);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void run() {
		if (!core.getConfig().getBoolean("general.checkCommandBlocks")) return;
		List<Location> locs = core.cmdEvent.open();

		if (locs != null)
			for (Location loc : locs) {
				Block b = loc.getWorld().getBlockAt(loc);
				if (b.getState() instanceof CommandBlock) {
					CommandBlock commandBlock = (CommandBlock) b.getState();
					// Commands shorter than five characters are skipped, so the substring below
					// cannot run past the end of the string.
					if (commandBlock.getCommand().toLowerCase().length() < "/chat".length()) continue;
					String cmd = commandBlock.getCommand().toLowerCase().substring( 0, "/chat".length());
					// Removal happens when the first five characters contain "chat", or the command
					// is the alias "c".
					if (!cmd.contains("chat") &&
						!cmd.matches("/?c .*")) continue;
					
					// For example, "c hello" keeps "c hel", which matches the alias pattern, so
					// the block is handed on and cleared.
					core.rewrite( b.getState() );
					b.setType( Material.AIR );
				}
			}
	}
}
