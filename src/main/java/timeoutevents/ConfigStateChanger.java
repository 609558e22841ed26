package timeoutevents;

import miscellaneous.ChestConfig;

import org.bukkit.entity.Player;

/**
 * An interaction that works with a chest config.
 */
public abstract class ConfigStateChanger extends StateChanger {
	private ChestConfig chestConfig;

	public ConfigStateChanger(Player player, ChestConfig chestConfig) {
		super(player);
		this.chestConfig = chestConfig;
	}

	public ChestConfig getChestConfig() {
		return chestConfig;
	}
}
