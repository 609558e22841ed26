/*
 * Handles the autorefill subcommand: passing false means no chest config is needed, and the player
 * gets an AutoRefillStateChanger interaction.
 */
package commands;

import miscellaneous.ChestConfig;

import org.bukkit.entity.Player;

import timeoutevents.AutoRefillStateChanger;
import timeoutevents.StateChanger;

public class AutoRefillCommand extends InteractionCommand {

	public AutoRefillCommand() {
		super(false);
	}

	@Override
	protected StateChanger createInteraction(Player p, ChestConfig config) {
		return new AutoRefillStateChanger(p);
	}
}
