/*
 * Runs one fill of the inventory through addItems, without TimedTask's binding check, player
 * minimum, broadcast or rescheduling.
 */
package tasks;

import miscellaneous.ChestConfig;
import miscellaneous.ChestFiller;

import org.bukkit.inventory.Inventory;

public class FillTask extends ConfigTask {

	public FillTask(Inventory inv, ChestConfig config, ChestFiller plugin) {
		super(inv, config, plugin);
	}

	@Override
	public void run() {
		addItems();
	}
}
