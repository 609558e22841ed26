package org.bukkit.inventory;

/** Stand-in for a chest's inventory of 27 slots; contents go in and out as copies. */
public class Inventory {
	private final ItemStack[] items = new ItemStack[27];
	protected InventoryHolder holder;

	public Inventory(InventoryHolder holder) {
		this.holder = holder;
	}

	public InventoryHolder getHolder() {
		return holder;
	}

	public int getSize() {
		return items.length;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item;
	}

	public ItemStack[] getContents() {
		ItemStack[] contents = new ItemStack[getSize()];
		for (int i = 0; i < contents.length; i++) if (getItem(i) != null) contents[i] = getItem(i).clone();
		return contents;
	}

	public void setContents(ItemStack[] contents) {
		for (int i = 0; i < getSize(); i++) setItem(i, i < contents.length && contents[i] != null ? contents[i].clone() : null);
	}

	public void clear() {
		setContents(new ItemStack[0]);
	}

	/** Tops up similar stacks to 64, then fills empty slots; what does not fit is dropped. */
	public void addItem(ItemStack... stacks) {
		for (ItemStack stack : stacks) {
			int left = stack.getAmount();
			for (int pass = 0; pass < 2; pass++) for (int i = 0; i < getSize() && left > 0; i++) {
				ItemStack slot = getItem(i);
				if (pass == 1 && slot == null) {
					slot = stack.clone();
					slot.setAmount(0);
					setItem(i, slot);
				}
				if (slot == null || !slot.isSimilar(stack)) continue;
				// Every material stops at 64 here, while Bukkit uses the lower of the item's and
				// inventory's maximums and returns leftovers.
				int add = Math.min(left, 64 - slot.getAmount());
				slot.setAmount(slot.getAmount() + add);
				left -= add;
			}
		}
	}
}
