package tasks;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Puts an autorefill chest's saved contents back into its inventory.
 */
public class AutoRefillTask extends BukkitRunnable implements Task {
	private Inventory inv;
	private ItemStack[] items;

	public AutoRefillTask(Inventory inv, ItemStack[] items) {
		this.inv = inv;
		this.items = items;
	}

	@Override
	public void run() {
		inv.setContents(items);
	}
}
