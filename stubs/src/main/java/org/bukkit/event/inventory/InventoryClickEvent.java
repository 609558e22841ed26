package org.bukkit.event.inventory;

import org.bukkit.inventory.Inventory;

/** Stand-in: a player clicks a slot of an inventory, before the click changes it. */
public class InventoryClickEvent {
	private final Inventory inventory;

	public InventoryClickEvent(Inventory inventory) {
		this.inventory = inventory;
	}

	public Inventory getInventory() {
		return inventory;
	}
}
