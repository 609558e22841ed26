package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.inventory.DoubleChestInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/** Stand-in for a double chest, the holder of a DoubleChestInventory; located at its left half. */
public class DoubleChest implements InventoryHolder {
	private final DoubleChestInventory inventory;

	public DoubleChest(DoubleChestInventory inventory) {
		this.inventory = inventory;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public Location getLocation() {
		return ((BlockState) inventory.getLeftSide().getHolder()).getBlock().getLocation();
	}
}
