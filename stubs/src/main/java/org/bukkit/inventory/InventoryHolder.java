package org.bukkit.inventory;

/** Stand-in for what holds an inventory. */
public interface InventoryHolder {
	Inventory getInventory();
}
