package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.DoubleChestInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * Stand-in for a block. A CHEST keeps its inventory and its state is an InventoryHolder; beside
 * another CHEST (along x or z) the state gives the double chest's inventory.
 */
public class Block {
	private final Location location;
	private final Material type;
	private final BlockState state;

	public Block(Location location, Material type) {
		this.location = location;
		this.type = type;
		this.state = type == Material.CHEST ? new ChestState() : new BlockState(this);
	}

	public Location getLocation() {
		return location;
	}

	public BlockState getState() {
		return state;
	}

	private class ChestState extends BlockState implements InventoryHolder {
		private final Inventory own = new Inventory(this);

		ChestState() {
			super(Block.this);
		}

		public Inventory getInventory() {
			for (int[] d : new int[][] {{-1, 0}, {1, 0}, {0, -1}, {0, 1}}) {
				Block other = location.getWorld().getBlockAt(location.getBlockX() + d[0], location.getBlockY(), location.getBlockZ() + d[1]);
				if (other.type != Material.CHEST) continue;
				Inventory otherInv = ((ChestState) other.state).own;
				return d[0] + d[1] < 0 ? new DoubleChestInventory(otherInv, own) : new DoubleChestInventory(own, otherInv);
			}
			return own;
		}
	}
}
