/*
 * A pending fill interaction; it adds nothing to ConfigStateChanger except its type.
 */
package timeoutevents;

import miscellaneous.ChestConfig;

import org.bukkit.entity.Player;

public class FillStateChanger extends ConfigStateChanger {

	public FillStateChanger(Player player, ChestConfig chestConfig) {
		super(player, chestConfig);
	}
}
