package org.bukkit.event.block;

/** Stand-in for the kind of a player's click. */
public enum Action {
	LEFT_CLICK_BLOCK
}
