/*
 * Only nine materials exist, so other ids Bukkit knows give null here.
 */
package org.bukkit;

/** Stand-in for Bukkit's materials: a few, with their numeric ids and maximum durability. */
public enum Material {
	AIR(0, 0, true), STONE(1, 0, true), WOOL(35, 0, true), CHEST(54, 0, true), BOW(261, 384, false),
	DIAMOND(264, 0, false), IRON_INGOT(265, 0, false), DIAMOND_SWORD(276, 1561, false), BREAD(297, 0, false);

	private final int id;
	private final short maxDurability;
	private final boolean block;

	Material(int id, int maxDurability, boolean block) {
		this.id = id;
		this.maxDurability = (short) maxDurability;
		this.block = block;
	}

	public static Material getMaterial(int id) {
		for (Material m : values()) if (m.id == id) return m;
		return null;
	}

	public short getMaxDurability() {
		return maxDurability;
	}

	public boolean isBlock() {
		return block;
	}
}
