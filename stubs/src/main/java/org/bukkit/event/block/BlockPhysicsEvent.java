package org.bukkit.event.block;

import org.bukkit.Material;
import org.bukkit.block.Block;

/** Stand-in: a block is about to change to another type. */
public class BlockPhysicsEvent {
	private final Block block;
	private final Material changedType;

	public BlockPhysicsEvent(Block block, Material changedType) {
		this.block = block;
		this.changedType = changedType;
	}

	public Block getBlock() {
		return block;
	}

	public Material getChangedType() {
		return changedType;
	}
}
