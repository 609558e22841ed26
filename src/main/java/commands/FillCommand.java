/*
 * Handles the fill subcommand: it requires a named chest config and starts a FillStateChanger
 * carrying that config for the player.
 */
package commands;

import miscellaneous.ChestConfig;

import org.bukkit.entity.Player;

import timeoutevents.FillStateChanger;
import timeoutevents.StateChanger;

public class FillCommand extends InteractionCommand {

	public FillCommand() {
		super(true);
	}

	@Override
	protected StateChanger createInteraction(Player p, ChestConfig config) {
		return new FillStateChanger(p, config);
	}
}
