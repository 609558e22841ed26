package org.bukkit.command;

/** Stand-in for who types a command; a message to it prints as "[to <name>] <text>". */
public class CommandSender {
	private final String name;

	public CommandSender(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		System.out.println("[to " + name + "] " + message);
	}
}
