package org.bukkit;

import org.bukkit.entity.Player;

/** Stand-in for Bukkit's static access to the running server (the stand-in Server). */
public final class Bukkit {
	static Server server;

	public static World getWorld(String name) {
		return server.world.getName().equals(name) ? server.world : null;
	}

	public static Player[] getOnlinePlayers() {
		return server.players.values().toArray(new Player[0]);
	}

	public static void broadcastMessage(String message) {
		System.out.println("[broadcast] " + message);
	}
}
