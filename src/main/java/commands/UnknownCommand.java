/*
 * Answers any subcommand name that CommandFactory does not match, telling the sender that name and
 * the three valid choices; the arguments are ignored.
 */
package commands;

import miscellaneous.ChestFiller;

import org.bukkit.command.CommandSender;

public class UnknownCommand implements ICommand {
	private String name;

	public UnknownCommand(String name) {
		this.name = name;
	}

	@Override
	public void execute(ChestFiller plugin, CommandSender sender, String[] args) {
		sender.sendMessage("§eUnknown subcommand: "+name+". Use link, fill or autorefill.");
	}
}
