package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

/** Stand-in for a stack of items: type, amount, durability, enchantments and meta. */
public class ItemStack implements Cloneable {
	private Material type;
	private int amount;
	private short durability;
	private Map<Enchantment, Integer> enchantments = new LinkedHashMap<Enchantment, Integer>();
	private ItemMeta meta = new ItemMeta();

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setDurability(short durability) {
		this.durability = durability;
	}

	public void addUnsafeEnchantments(Map<Enchantment, Integer> enchantments) {
		this.enchantments.putAll(enchantments);
	}

	public ItemMeta getItemMeta() {
		return meta.clone();
	}

	public void setItemMeta(ItemMeta meta) {
		this.meta = meta.clone();
	}

	public boolean isSimilar(ItemStack other) {
		Map<String, Object> mine = serialize(), theirs = other.serialize();
		mine.remove("amount");
		theirs.remove("amount");
		return mine.equals(theirs);
	}

	@Override
	public ItemStack clone() {
		ItemStack copy = new ItemStack(type, amount);
		copy.durability = durability;
		copy.enchantments.putAll(enchantments);
		copy.meta = meta.clone();
		return copy;
	}

	/** Plain values only, so that the map can be written as YAML and read back by deserialize. */
	public Map<String, Object> serialize() {
		// Bukkit writes enchantments, name and lore inside a meta object and omits amount 1; here
		// all are flat plain values.
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("type", type.name());
		map.put("amount", amount);
		map.put("damage", (int) durability);
		map.put("name", meta.getDisplayName());
		map.put("lore", meta.getLore());
		Map<String, Integer> enchants = new LinkedHashMap<String, Integer>();
		for (Map.Entry<Enchantment, Integer> e : enchantments.entrySet()) enchants.put(e.getKey().name(), e.getValue());
		map.put("enchantments", enchants);
		return map;
	}

	@SuppressWarnings("unchecked")
	public static ItemStack deserialize(Map<String, Object> map) {
		// Missing amount or damage throws NullPointerException on unboxing, while Bukkit defaults
		// amount to 1.
		ItemStack item = new ItemStack(Material.valueOf((String) map.get("type")), (Integer) map.get("amount"));
		item.durability = ((Integer) map.get("damage")).shortValue();
		item.meta.setDisplayName((String) map.get("name"));
		item.meta.setLore((List<String>) map.get("lore"));
		for (Map.Entry<String, Integer> e : ((Map<String, Integer>) map.get("enchantments")).entrySet()) item.enchantments.put(Enchantment.getByName(e.getKey()), e.getValue());
		return item;
	}
}
