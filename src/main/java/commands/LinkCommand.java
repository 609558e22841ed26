/*
 * Handles the link subcommand: passing true makes a chest config name required, and the created
 * LinkStateChanger keeps that config.
 */
package commands;

import miscellaneous.ChestConfig;

import org.bukkit.entity.Player;

import timeoutevents.LinkStateChanger;
import timeoutevents.StateChanger;

public class LinkCommand extends InteractionCommand {

	public LinkCommand() {
		super(true);
	}

	@Override
	protected StateChanger createInteraction(Player p, ChestConfig config) {
		return new LinkStateChanger(p, config);
	}
}
