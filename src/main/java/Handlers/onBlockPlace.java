/*
 * Keeps a record of command block positions in CommandBlocks.json in the plugin folder, stored as
 * Base64 text of a JSON object whose "blocks" array holds X, Y, Z and world entries. The
 * constructor creates the file if needed and seeds the in-memory rootArray from open(). Place and
 * break events then add or remove entries, and write() rewrites the whole file from rootArray
 * after each change. rewrite() removes a given block state the same way for other callers.
 */
package Handlers;

import Main.Core;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.BlockState;
import org.bukkit.block.CommandBlock;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class onBlockPlace implements Listener {
	
	Core core;
	
	File file = null;

	public onBlockPlace(final Core core) {
		this.core = core;
		// The path is relative, so it resolves against the server's working directory, with
		// core.fls between the segments.
		this.file = new File("plugins" + core.fls + core.getDescription().getName() + core.fls + "CommandBlocks.json");
		if (!this.file.exists()) {
			try {
				this.file.createNewFile();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The blocks saved before the restart, so that the next write keeps them.
		final List<Location> saved = this.open();
		// open() returns null for an empty or unreadable file, so a fresh file starts with an
		// empty array.
		if (saved != null) {
			for (final Location loc : saved) {
				final JSONObject cmdblock = new JSONObject();

				cmdblock.put("X", loc.getBlockX());
				cmdblock.put("Y", loc.getBlockY());
				cmdblock.put("Z", loc.getBlockZ());
				cmdblock.put("world", loc.getWorld().getName());

				this.rootArray.add(cmdblock);
			}
		}
	}
	
	private JSONObject root = new JSONObject();
	
	private JSONArray rootArray = new JSONArray();
	
	private JSONParser parser = new JSONParser();

	public void close() {
		this.write();
	}

	public void write() {
		try {
			try(final BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(this.file)))) {
				// FileOutputStream truncates the file on open, so the file ends up matching
				// rootArray exactly.
				this.root.put("blocks", this.rootArray);
				// The JSON text is Base64 encoded before it is written, so open() must decode it
				// before parsing.
				writer.write(Base64.getEncoder().encodeToString(this.root.toJSONString().getBytes()));
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public List<Location> open() {
		try {
			final List<Location> locs = new ArrayList<>();
			try(final BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(this.file)))) {
				
				StringBuilder b = new StringBuilder();
				String s = "";
				
				while((s = reader.readLine()) != null) {
					b.append(s);
				}
				
				// The constructor creates an empty file on first run, so this branch is the normal
				// first-start case.
				if (b.toString().equals("")) {
					return null;
				}
				
				final byte[] bytes = Base64.getDecoder().decode(b.toString());
				
				b = new StringBuilder();
				for (final byte byteValue : bytes) {
					b.append((char) byteValue);
				}
				
				final JSONObject parsed = (JSONObject) this.parser.parse(b.toString());
				
				for (final Object element : ((JSONArray) parsed.get("blocks"))) {
					final JSONObject jo = (JSONObject) element;
					final World w = this.core.getServer().getWorld(jo.get("world").toString());
					int x = 0,y=0,z=0;
					
					try {
						// When one coordinate fails to parse, the values already parsed are kept
						// and the rest stay 0; for example, X "5" with an unparseable Y gives the
						// location (5, 0, 0).
						x = Integer.parseInt(jo.get("X").toString());
						y = Integer.parseInt(jo.get("Y").toString());
						z = Integer.parseInt(jo.get("Z").toString());
					} catch (final Exception e) {
						e.printStackTrace();
					}
					
					final Location loc = new Location(w, x, y, z);
					locs.add(loc);
				}
				return locs;
			}
		}catch (final Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@EventHandler(priority = EventPriority.MONITOR) public void onBlockPlacement(final BlockPlaceEvent e) {
		if (e.getBlock().getState() instanceof CommandBlock) {
			final JSONObject cmdblock = new JSONObject();

			cmdblock.put("X", e.getBlock().getState().getX());
			cmdblock.put("Y", e.getBlock().getState().getY());
			cmdblock.put("Z", e.getBlock().getState().getZ());
			// The world name is taken from the placing player's world, not from the block.
			cmdblock.put("world", e.getPlayer().getWorld().getName());

			this.rootArray.add(cmdblock);
		}
		// Runs for every placed block, not only command blocks, so the file is rewritten on each
		// placement.
		this.write();
	}

	@EventHandler(priority = EventPriority.MONITOR) public void onBlockBreak(final BlockBreakEvent e) {
		if (e.getBlock().getState() instanceof CommandBlock) {
			final JSONObject cmdblock = new JSONObject();
			

			cmdblock.put("X", e.getBlock().getState().getX());
			cmdblock.put("Y", e.getBlock().getState().getY());
			cmdblock.put("Z", e.getBlock().getState().getZ());
			cmdblock.put("world", e.getPlayer().getWorld().getName());
			
			// JSONArray's remove deletes the first entry equal to this one, which needs all four
			// values, including the world name, to match; if the same block was added twice, one
			// copy remains.
			this.rootArray.remove(cmdblock);
			
			this.write();
		}
	}
	
	/**
	 * Rewrites the Command-Blocks-File after removing a specific Block
	 * @param b The Block to remove from the File and therefore the Memory.
	 */
	public void rewrite(final BlockState b) {
		final JSONObject cmdblock = new JSONObject();

		cmdblock.put("X", b.getX());
		cmdblock.put("Y", b.getY());
		cmdblock.put("Z", b.getZ());
		cmdblock.put("world", b.getWorld().getName());

		this.rootArray.remove(cmdblock);

		this.write();
	}

}
