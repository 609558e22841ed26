/*
 * Holds one item's settings as built by YMLInputConverter.readItems and read by ItemsConstraint;
 * every field is set once in the constructor and is only exposed through getters.
 */
package input;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;

/**
 * Contains all the data of an individual item.
 *
 */
public class ItemData {

	/**
	 * name is the item's key in the items map and ingameName the value of its name field, as
	 * YMLInputConverter passes them.
	 */
	private String name,ingameName;
	private ArrayList<String> lore;
	private Material material;
	private int amount;
	private short dmgValue;
	private boolean chancePerItem;
	/**
	 * Maps each enchantment to its level; the caller's map is stored as given.
	 */
	private HashMap<Enchantment, Integer> enchantments;
	/**
	 * Expected in (0, 1], as ItemsConstraint checks.
	 */
	private float chance;
	
	public ItemData(String name, String ingameName, ArrayList<String> lore,
			Material material, int amount, short dmgValue, float chance, boolean chancePerItem,
			HashMap<Enchantment, Integer> enchants) {
		this.name = name;
		this.ingameName = ingameName;
		if(!lore.equals("")){
			this.lore = lore;
		}else{
			this.lore = (ArrayList<String>) new ItemStack(material).getItemMeta().getLore();
		}
		this.material = material;
		this.amount = amount;
		this.dmgValue = dmgValue;
		this.chance = chance;
		this.chancePerItem = chancePerItem;
		this.enchantments = enchants;
	}
	public String getName() {
		return name;
	}
	public String getIngameName() {
		return ingameName;
	}
	public ArrayList<String> getLore() {
		return lore;
	}
	public Material getMaterial() {
		return material;
	}
	public int getAmount() {
		return amount;
	}
	public short getDmgValue() {
		return dmgValue;
	}
	public float getChance() {
		return chance;
	}
	public boolean isChancePerItem() {
		return chancePerItem;
	}
	public HashMap<Enchantment, Integer> getEnchantments() {
		return enchantments;
	}
}
