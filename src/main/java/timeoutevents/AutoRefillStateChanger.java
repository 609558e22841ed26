/*
 * The autorefill interaction, which carries only the player and no chest config.
 */
package timeoutevents;

import org.bukkit.entity.Player;

public class AutoRefillStateChanger extends StateChanger {

	public AutoRefillStateChanger(Player player) {
		super(player);
	}
}
