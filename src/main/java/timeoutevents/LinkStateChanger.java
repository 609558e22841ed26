/*
 * The link interaction: player plus chest config, told apart from a fill only by its class.
 */
package timeoutevents;

import miscellaneous.ChestConfig;

import org.bukkit.entity.Player;

public class LinkStateChanger extends ConfigStateChanger {

	public LinkStateChanger(Player player, ChestConfig chestConfig) {
		super(player, chestConfig);
	}
}
