package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

/** Stand-in for a world: blocks by coordinates, AIR where none was set. */
public class World {
	private final String name;
	private final Map<Location, Block> blocks = new HashMap<Location, Block>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Unset coordinates give a fresh AIR block, which stays stored.
	 */
	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(new Location(this, x, y, z), location -> new Block(location, Material.AIR));
	}

	void setType(Location location, Material type) {
		blocks.put(location, new Block(location, type));
	}
}
