package org.bukkit.inventory;

import org.bukkit.block.DoubleChest;

/** Stand-in for a double chest's inventory: slots of the left half, then of the right half. */
public class DoubleChestInventory extends Inventory {
	private final Inventory left, right;

	public DoubleChestInventory(Inventory left, Inventory right) {
		super(null);
		this.holder = new DoubleChest(this);
		this.left = left;
		this.right = right;
	}

	public Inventory getLeftSide() {
		return left;
	}

	public Inventory getRightSide() {
		return right;
	}

	@Override
	public int getSize() {
		return left.getSize() + right.getSize();
	}

	@Override
	public ItemStack getItem(int slot) {
		return slot < left.getSize() ? left.getItem(slot) : right.getItem(slot - left.getSize());
	}

	@Override
	public void setItem(int slot, ItemStack item) {
		if (slot < left.getSize()) left.setItem(slot, item);
		else right.setItem(slot - left.getSize(), item);
	}
}
