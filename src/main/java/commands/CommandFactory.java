package commands;

public class CommandFactory {

	/**
	 * Never returns null: an unknown name gives a command that says so.
	 */
	public static ICommand getCommand(String name) {
		if(name.equalsIgnoreCase("link")) return new LinkCommand();
		if(name.equalsIgnoreCase("fill")) return new FillCommand();
		if(name.equalsIgnoreCase("autorefill")) return new AutoRefillCommand();
		return new UnknownCommand(name);
	}
}
