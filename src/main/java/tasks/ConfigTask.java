package tasks;

import input.ItemData;

import miscellaneous.ChestConfig;
import miscellaneous.ChestFiller;

import org.bukkit.Location;
import org.bukkit.block.BlockState;
import org.bukkit.block.DoubleChest;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Base for tasks that put a ChestConfig's items into one inventory, holding the inventory, config
 * and plugin they act on.
 */
public abstract class ConfigTask extends BukkitRunnable implements Task {
	protected Inventory inv;
	protected ChestConfig config;
	protected ChestFiller plugin;

	public Inventory getInv() {
		return inv;
	}

	public ChestConfig getConfig() {
		return config;
	}

	public ChestFiller getPlugin() {
		return plugin;
	}

	public ConfigTask(Inventory inv, ChestConfig chestConfig, ChestFiller plugin) {
		this.inv = inv;
		this.config = chestConfig;
		this.plugin = plugin;

	}

	/**
	 * Overloads rather than overrides Object.equals, so it is reached only with a ConfigTask-typed
	 * argument. Equal means the same config instance and the same chest location.
	 */
	public boolean equals(ConfigTask other) {
		Location loc1 = null, loc2 = null;
		boolean isEqual = true;

		if (other.getConfig() != this.getConfig())
			isEqual = false;

		if (this.getInv().getHolder() instanceof DoubleChest) {
			loc1 = ((DoubleChest) this.getInv().getHolder()).getLocation();
		} else {
			loc1 = ((BlockState) this.getInv().getHolder()).getBlock().getLocation();
		}

		if (other.getInv().getHolder() instanceof DoubleChest) {
			loc2 = ((DoubleChest) other.getInv().getHolder()).getLocation();
		} else {
			loc2 = ((BlockState) other.getInv().getHolder()).getBlock().getLocation();
		}

		if (!loc1.equals(loc2))
			isEqual = false;

		return isEqual;
	}

	/**
	 * Items that do not fit are not added, because addItem's leftovers are ignored.
	 */
	protected void addItems() {
		//if we are supposed to, empty the inventory
		if (config.isEmptyOnTrigger())
			inv.clear();

		//add each item to inventory
		for (ItemData itemData : config.getItems()) {
			// Rolls each unit separately: amount 3 at chance 0.5 gives zero to three single items,
			// not one stack of 3.
			if (itemData.isChancePerItem()) {
				//get the max amount defined and check for each of them if its supposed to be added
				for (int i = 0; i < itemData.getAmount(); i++) {
					//see if it shall be added
					if (Math.random() <= itemData.getChance()) {
						//create content of item stack
						ItemStack item = new ItemStack(itemData.getMaterial(), 1);
						// Unsafe enchantments bypass the usual level and item-type limits.
						item.addUnsafeEnchantments(itemData.getEnchantments());
						item.setDurability(itemData.getDmgValue());

						//set custom item name and lore
						ItemMeta meta = item.getItemMeta();
						meta.setDisplayName(itemData.getIngameName());
						meta.setLore(itemData.getLore());
						item.setItemMeta(meta);

						//adding the item stack to inventory
						inv.addItem(item);
					}
				}
			} else {
				//check if this item shall appear
				if (Math.random() <= itemData.getChance()) {
					//create content of item stack
					ItemStack item = new ItemStack(itemData.getMaterial(), itemData.getAmount());
					item.addUnsafeEnchantments(itemData.getEnchantments());
					item.setDurability(itemData.getDmgValue());

					//set custom item name and lore
					ItemMeta meta = item.getItemMeta();
					meta.setDisplayName(itemData.getIngameName());
					meta.setLore(itemData.getLore());
					item.setItemMeta(meta);

					//adding the item stack to inventory
					inv.addItem(item);
				}
			}
		}
	}
}
