package tasks;

import miscellaneous.ChestConfig;
import miscellaneous.ChestFiller;

import org.bukkit.Bukkit;
import org.bukkit.block.BlockState;
import org.bukkit.block.DoubleChest;
import org.bukkit.inventory.DoubleChestInventory;
import org.bukkit.inventory.Inventory;

public class TimedTask extends ConfigTask {

	public TimedTask(Inventory inv, ChestConfig chestConfig, ChestFiller plugin) {
		super(inv, chestConfig, plugin);
	}

	@Override
	public void run() {
		// IllegalArgumentException ends the run without rescheduling. The task leaves the scheduled
		// timings and the error is logged.
		try {
			//make sure this task is still bound
			if (this.inv.getHolder() instanceof DoubleChest) {
				// A double chest counts as bound if either half's block is bound.
				Inventory leftInv = ((DoubleChestInventory) this.inv).getLeftSide();
				Inventory rightInv = ((DoubleChestInventory) this.inv).getRightSide();
				if (!this.plugin.getBindings().containsKey(((BlockState) leftInv.getHolder()).getBlock().getLocation())
						&& !this.plugin.getBindings()
								.containsKey(((BlockState) rightInv.getHolder()).getBlock().getLocation())) {
					// An unbound chest returns without rescheduling or leaving scheduled timings.
					return;
				}
			} else if (!this.plugin.getBindings().containsKey(((BlockState) this.inv.getHolder()).getBlock().getLocation()))
				return;

			//add items and broadcast message if enough players are online
			if (Bukkit.getOnlinePlayers().length >= this.config.getPlayersRequired()) {
				// Rescheduling below still happens when too few players are online.
				addItems();
				if (!this.config.getBroadCastMessage().equals(""))
					Bukkit.broadcastMessage(this.config.getBroadCastMessage());
			}

			//shedule task again if not triggered event based
			if (!this.config.isTriggerOnLooted())
				this.plugin.sheduleTimedTask(this.inv, this.config);

			//remove itself from calls
			this.plugin.getScheduledTimings().remove(this);

		} catch (IllegalArgumentException e) {
			//the task ends
			this.plugin.getScheduledTimings().remove(this);
			this.plugin.getLogger().info("A timed fill with config "+this.config.getName()+" failed: "+e.getMessage());
		}
	}
}
