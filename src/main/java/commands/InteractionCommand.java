package commands;

import miscellaneous.ChestConfig;
import miscellaneous.ChestFiller;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import timeoutevents.StateChanger;

/**
 * Starts an interaction that the player finishes with a left click on a block with an inventory.
 * A command that needs a chest config takes its name as the first argument.
 */
public abstract class InteractionCommand implements ICommand {
	private boolean needsConfig;

	public InteractionCommand(boolean needsConfig) {
		this.needsConfig = needsConfig;
	}

	protected abstract StateChanger createInteraction(Player p, ChestConfig config);

	@Override
	public void execute(ChestFiller plugin, CommandSender sender, String[] args) {
		if(!(sender instanceof Player)){
			sender.sendMessage("§eOnly a player can use this command.");
			return;
		}
		Player p = (Player)sender;
		ChestConfig config = null;
		if(needsConfig){
			if(args.length < 1){
				p.sendMessage("§ePlease name a chest config.");
				return;
			}
			config = plugin.getConfig(args[0]);
			if(config == null){
				p.sendMessage("§eThere is no chest config named "+args[0]+".");
				return;
			}
		}
		plugin.removePreviousInteraction(p);
		StateChanger interaction = createInteraction(p, config);
		plugin.getInteractions().add(interaction);
		interaction.runTaskLater(plugin, StateChanger.TIMEOUT);
		p.sendMessage("§eLeft-click a block with an inventory.");
	}
}
