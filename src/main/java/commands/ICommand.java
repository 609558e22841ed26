package commands;

import miscellaneous.ChestFiller;

import org.bukkit.command.CommandSender;

/**
 * A subcommand of /chestfiller. The arguments come without the subcommand's name.
 */
public interface ICommand {
	public void execute(ChestFiller plugin, CommandSender sender, String[] args);
}
