/*
 * Reads settings from a map already parsed from a YAML chest file into the fields of
 * InputConverter. Each read method looks up one key, casts the raw value to the expected type and
 * stores it, or appends a message naming the file when the cast fails. time and items are required
 * and report a missing-field message; the other keys keep their defaults when absent. readItems
 * builds one ItemData per entry of the items map and appends it to the inherited items list.
 */
package input;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;

/**
 * Converts the YML input file into usable data.
 *
 */
public class YMLInputConverter extends InputConverter{

	/**
	 * Top-level keys of one chest file, as passed to the constructor.
	 */
	private Map<String,Object> chestConfig;
	
	public YMLInputConverter(Map<String, Object> yml, String name) {
		this.name = name;
		// Created here so checkConstraints can iterate the list even when readItems adds nothing.
		items = new ArrayList<ItemData>();
		this.chestConfig = yml;
	}

	@Override
	protected void readTime() {
		if(chestConfig.get("time") != null){
			try{
				// Only a YAML integer passes; a value such as 2.5 arrives as a Double and lands in
				// the catch.
				time = (Integer)chestConfig.get("time");
			}catch(ClassCastException e){
				errorMessage += "\nInvalid config file "+name+". The value of time should be a natural number.";
			}
		}else{
			errorMessage += "\nInvalid config file "+name+". Missing field time.";
		}
	}

	@Override
	protected void readRandomness() {
		if(chestConfig.get("randomness") != null){
			try{
				randomness = (Integer)chestConfig.get("randomness");
			}catch(ClassCastException e){
				errorMessage += "\nInvalid config file "+name+". The value of randomness should be a natural number.";
			}
		}
	}

	@Override
	protected void readEmptyOnTrigger() {
		if(chestConfig.get("empty_on_trigger") != null){
			try{
				emptyOnTrigger = (Boolean)chestConfig.get("empty_on_trigger");
			}catch(ClassCastException e){
				errorMessage += "\nInvalid config file "+name+". The value of empty_on_trigger should be a boolean.";
			}
		}
	}

	@Override
	protected void readMessage() {
		if(chestConfig.get("message") != null){
			try{
				broadCastMessage = (String)chestConfig.get("message");
			}catch(ClassCastException e){
				errorMessage += "\nInvalid config file "+name+". The value of message should be a string.";
			}
		}
	}

	@Override
	protected void readPlayersRequired() {
		if(chestConfig.get("players_required") != null){
			try{
				playersRequired = (Integer)chestConfig.get("players_required");
			}catch(ClassCastException e){
				errorMessage += "\nInvalid config file "+name+". The value of players_required should be a natural number.";
			}
		}
	}

	@Override
	protected void readItems() {
		if(chestConfig.get("items") != null){
			try{
				Map<String,Map<String, Object>> items = (Map<String,Map<String, Object>>)chestConfig.get("items");
				for(Map.Entry<String, Map<String, Object>> item : items.entrySet()){
					// Per-item fallbacks, reset for every entry; a field that fails to read keeps
					// its fallback, but the recorded error stops convert before constraints look
					// at it.
					int id = 0;
					String name = "";
					ArrayList<String> lore = new ArrayList<String>();
					short dmgVal = 0;
					int amount = 0;
					float chance = 0;
					boolean chancePerItem = false;
					HashMap<Enchantment, Integer> realEnchants = new HashMap<Enchantment,Integer>();
					
					if(item.getValue().get("id") != null){
						try{
							// An id of 35-14 splits into id 35 and damage value 14; a plain 35
							// sets id first and then throws on the missing second part.
							id = Integer.parseInt(item.getValue().get("id").toString().split("\\-")[0]);
							dmgVal = Short.parseShort(item.getValue().get("id").toString().split("\\-")[1]);
						}catch(NumberFormatException e){
							errorMessage += "\nInvalid config file "+this.name+". The value of id in "+
									item.getKey()+" should be of the following format: id or id-specialvalue. " +
											"Specialvalue is required for certain items (such as coloured wool).";
						}catch(ArrayIndexOutOfBoundsException e){
							// Without a dash the damage value falls back to 0 while the already
							// parsed id is kept.
							dmgVal = 0;
						}
					}else{
						errorMessage += "\nInvalid config file "+this.name+". Missing field id in "+item.getKey()+".";
					}
					if(item.getValue().get("chance") != null){
						try{
							// Parsing the text form accepts both YAML integers and decimals, so 1
							// becomes 1.0 and 0.25 stays 0.25.
							chance = Float.parseFloat(item.getValue().get("chance").toString());
						}catch(NumberFormatException e){
							errorMessage += "\nInvalid config file "+this.name+". The value of chance in "+
									item.getKey()+" should be a rational number.";
						}
					}else{
						errorMessage += "\nInvalid config file "+this.name+". Missing field chance in "+item.getKey()+".";
					}
					if(item.getValue().get("amount") != null){
						try{
							amount = (Integer) item.getValue().get("amount");
						}catch(ClassCastException e){
							errorMessage += "\nInvalid config file "+this.name+". The value of amount in "+
									item.getKey()+" should be a natural number.";
						}
					}else{
						errorMessage += "\nInvalid config file "+this.name+". Missing field amount in "+item.getKey()+".";
					}
					if(item.getValue().get("chance_per_item") != null){
						try{
							chancePerItem = (Boolean) item.getValue().get("chance_per_item");
						}catch(ClassCastException e){
							errorMessage += "\nInvalid config file "+this.name+". The value of chance_per_item in "+
									item.getKey()+" should be a boolean.";
						}
					}

					if(item.getValue().get("enchantments") != null){
						try{
							HashMap<String, Integer> enchants = (HashMap<String, Integer>) item.getValue().get("enchantments");
							for(Map.Entry<String, Integer> enchant : enchants.entrySet()){
								// Names are upper-cased before lookup, so the key's case in the
								// file does not matter.
								Enchantment enchantment = Enchantment.getByName(enchant.getKey().toUpperCase());
								int enchantLevel = 1;
								if(enchantment == null){
									errorMessage += "\nInvalid enchantment: "+enchant.getKey()+" on item "+item.getKey()+".";
								}
								try{
									// A non-integer level makes the cast throw, leaving the level
									// at 1 alongside the recorded error.
									enchantLevel = enchant.getValue();
								}catch(ClassCastException e){
									errorMessage += "\nInvalid enchantment: "+enchant.getKey()+" on item "+
											item.getKey()+". The enchantment lvl must be a natural number.";
								}
								// The entry is stored even after an error, because the recorded
								// error alone makes convert throw.
								realEnchants.put(enchantment, enchantLevel);
							}
						}catch(ClassCastException e){
							errorMessage += "\nInvalid config file "+this.name+". Invalid enchantments specified for "+
									item.getKey()+". A list of enchantment:lvl is expected.";
						}
					}
					
					if(item.getValue().get("name") != null){
						try{
							name = (String)item.getValue().get("name");
						}catch(ClassCastException e){
							errorMessage += "\nInvalid name "+name+" on item "+item.getKey()+". The value of name should be a string.";
						}
					}
					
					if(item.getValue().get("lore") != null){
						try{
							lore = (ArrayList<String>)item.getValue().get("lore");
						}catch(ClassCastException e){
							errorMessage += "\nInvalid lore "+lore+" on item "+item.getKey()+". " +
									"Lore should be a list of strings. For each line of lore, a new - is required " +
									"(look at the default config file for an example).";
						}
					}
					// The item's key becomes its ItemData name and the name field its in-game
					// name; the numeric id is resolved to a Material only here, and an id with no
					// match yields null, which ItemsConstraint reports.
					this.items.add(new ItemData(item.getKey(), name, lore,
							Material.getMaterial(id), amount, dmgVal, chance, chancePerItem,realEnchants));
					
				}
			}catch(ClassCastException e){
				// Reached when items or one of its entries is not a map, which also abandons the
				// remaining entries.
				errorMessage += "\nInvalid config file "+this.name+". No items specified in config file.";
			}
			
		}else{
			errorMessage += "\nInvalid config file "+this.name+". Missing field items.";
		}
	}

	@Override
	protected void readTriggerOnLooted() {
		// An absent key leaves triggerOnLooted at its default of false.
		if(chestConfig.get("trigger_on_looted") != null){
			try{
				triggerOnLooted = (Boolean)chestConfig.get("trigger_on_looted");
			}catch(ClassCastException e){
				errorMessage += "\nInvalid config file "+name+". The value of trigger_on_looted should be a boolean.";
			}
		}
	}

}
