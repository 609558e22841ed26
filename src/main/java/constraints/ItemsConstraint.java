/*
 * Validates one configured item's settings, copied from an ItemData at construction, and records
 * only the first problem found as errorMessage. checkConstraint tests chance, amount, material,
 * damage value and then enchantment levels in that order, returning false at the first failure.
 */
package constraints;

import input.ItemData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;

public class ItemsConstraint extends Constraint{

	/**
	 * Highest accepted enchantment level; checkEnchants accepts levels 1 through 100 inclusive.
	 */
	private static final int MAX_ENCHANTLVL = 100;
	float chance;
	int amount;
	short dmgValue;
	Material material;
	String name,ingameName;
	ArrayList<String> lore;
	HashMap<Enchantment, Integer> enchants;
	
	public ItemsConstraint(ItemData itemData) {
		chance = itemData.getChance();
		amount = itemData.getAmount();
		dmgValue = itemData.getDmgValue();
		material = itemData.getMaterial();
		name = itemData.getName();
		ingameName = itemData.getIngameName();
		lore = itemData.getLore();
		enchants = itemData.getEnchantments();
		errorMessage = "";
	}

	@Override
	public boolean checkConstraint() {
		
		// Chance must lie in (0, 1]: 0.5 and 1 pass, while 0 and 1.5 fail.
		if(!(chance > 0 && chance <= 1)){
			errorMessage = "Invalid item specified in yml file. The item "+name+" Should have a chance between 0 and 1.";
			return false;
		}
		if(amount <= 0 || amount >= Integer.MAX_VALUE){
			errorMessage = "Invalid item specified in yml file. The item "+name+" Should have an amount larger than 0.";
			return false;
		}
		// Checked before the damage value because that test calls a method on material.
		if(material == null){
			errorMessage = "Invalid item specified in yml file. The item "+name+" Should have a valid item id.";
			return false;
		}
		// A max durability of 0 disables the upper bound, so such materials accept any
		// non-negative value such as 14.
		if((dmgValue > material.getMaxDurability() && material.getMaxDurability() != 0) || dmgValue < 0){
			errorMessage = "Invalid item specified in yml file. The item "+name+"." + 
					"The given dmg value "+dmgValue+" should be between 0 and the maximum durability "+material.getMaxDurability()+".";
			return false;
		}
		
		// checkEnchants returns an empty string on success, which is how success is detected here.
		errorMessage = checkEnchants();
		if(!errorMessage.equals("")){
			return false;
		}

		return true;
	}

	private String checkEnchants() {
		for(Map.Entry<Enchantment, Integer> enchant : enchants.entrySet()){
			if(enchant.getValue() <= 0 || enchant.getValue() > MAX_ENCHANTLVL){
				return "Invalid enchantment specified in yml file. The item "+name+""
						+ "Should have valid enchanting levels (Must be between 1 and 100)";
			}
		}
		return "";
	}

}
