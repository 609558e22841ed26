/*
 * Keeps whole-number coordinates, unlike Bukkit's Location, which holds doubles plus yaw and
 * pitch.
 */
package org.bukkit;

import java.util.Objects;

import org.bukkit.block.Block;

/** Stand-in for a block position in a world; equal by world and block coordinates. */
public class Location {
	private final World world;
	private final int x, y, z;

	public Location(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public int getBlockX() {
		return x;
	}

	public int getBlockY() {
		return y;
	}

	public int getBlockZ() {
		return z;
	}

	public Block getBlock() {
		return world.getBlockAt(x, y, z);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Location && toString().equals(o.toString());
	}

	@Override
	public int hashCode() {
		return Objects.hash(world.getName(), x, y, z);
	}

	@Override
	public String toString() {
		return world.getName() + "," + x + "," + y + "," + z;
	}
}
