package org.bukkit.enchantments;

/** Stand-in for Bukkit's enchantments: a few, by their names. */
public enum Enchantment {
	DAMAGE_ALL, DURABILITY, ARROW_DAMAGE;

	public static Enchantment getByName(String name) {
		for (Enchantment e : values()) if (e.name().equals(name)) return e;
		return null;
	}
}
