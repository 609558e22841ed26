/*
 * Turns container blocks into loot chests driven by YAML configs, fills them on randomized timers,
 * and restores saved "autorefill" contents. Shared state is held in five collections: loaded
 * configs, location-to-config links, location-to-snapshot autorefills, tracked timers and pending
 * per-player interactions. onEnable must load the configs before the links, because each stored
 * link names a config that is looked up in the loaded list. A pending interaction is applied by a
 * later left-click on a block. Links and autorefills are written back to config.yml by saveLinks
 * and are read again on the next enable.
 */
package miscellaneous;

import addons.LiteDater;
import addons.MetricsLite;

import commands.CommandFactory;
import commands.ICommand;

import input.YMLInputConverter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.DoubleChest;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.DoubleChestInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

import tasks.AutoRefillTask;
import tasks.FillTask;
import tasks.TimedTask;

import timeoutevents.AutoRefillStateChanger;
import timeoutevents.ConfigStateChanger;
import timeoutevents.FillStateChanger;
import timeoutevents.LinkStateChanger;
import timeoutevents.StateChanger;

public class ChestFiller extends JavaPlugin implements Listener {

	/**
	 * Parsed configs in file-listing order; loadChestConfigs only appends to this list.
	 */
	private ArrayList<ChestConfig> chestConfigs;
	/**
	 * Keys are block locations, so a double chest's two halves have separate keys.
	 */
	private HashMap<Location, ChestConfig> bindings;
	/**
	 * Saved contents per block location; AutoRefillTask uses them to restore the inventory.
	 */
	private HashMap<Location, ItemStack[]> autoRefills;
	/**
	 * Holds only timers for configs with triggerOnLooted set; onInventoryEvent checks it before
	 * scheduling another timer.
	 */
	private ArrayList<TimedTask> scheduledTimings;

	/**
	 * Pending actions started by players; each player is expected to have at most one, and the
	 * first match wins.
	 */
	private ArrayList<StateChanger> interactions;

	public void onEnable(){
		new LiteDater(this, true).performUpdateCheck();
		this.setChestConfigs(new ArrayList<ChestConfig>());
		this.setBindings(new HashMap<Location, ChestConfig>());
		this.autoRefills = new HashMap<Location, ItemStack[]>();
		this.interactions = new ArrayList<StateChanger>();
		this.scheduledTimings = new ArrayList<TimedTask>();
		this.getServer().getPluginManager().registerEvents(this, this);
		//load config file
		if(!new File(this.getDataFolder().getPath()).exists()) this.getDataFolder().mkdirs();
		saveDefaultConfig();
		//check if the ChestConfigs directory exists.
		File folder = null;
		File[] subFiles = this.getDataFolder().listFiles();
		if(subFiles == null) subFiles = new File[0];
		for(int i = 0; i < subFiles.length; i ++) if(subFiles[i].isDirectory() && subFiles[i].getName().equals("ChestConfigs")){	
			folder = subFiles[i];
			break;
		}
		// saveResource with false keeps an existing default.yml, so the bundled copy is extracted
		// only when the ChestConfigs directory is missing.
		if(folder == null) this.saveResource("ChestConfigs/default.yml", false);
		//load the chestconfigs
		this.loadChestConfigs();
		this.loadLinks();
		this.getLogger().info("ChestFiller enabled!");
		for(Map.Entry<Location, ChestConfig> binding : this.getBindings().entrySet()) try{
			// The cast fails with ClassCastException when the linked block no longer holds an
			// inventory, and that link is then dropped.
			sheduleTimedTask(((InventoryHolder)binding.getKey().getBlock().getState()).getInventory(), binding.getValue());
		}catch(ClassCastException cce){
			this.getBindings().remove(binding.getKey());
		}
		// An IOException from the metrics setup is ignored, so enabling still succeeds.
		try{
			MetricsLite metrics = new MetricsLite(this);
			metrics.start();
		}catch (IOException e){}
	}
	
	public ArrayList<StateChanger> getInteractions(){
		return this.interactions;
	}

	/**
	 * The delay is the config time shifted up or down by up to randomness seconds. For example,
	 * time 60, randomness 10, a random value of 0.3 and sign -1 give round(57.0) = 57 seconds,
	 * which is 1140 ticks at 20 ticks per second.
	 */
	public void sheduleTimedTask(Inventory inv, ChestConfig chestConfig) {
		int sign;
		// The direction is chosen separately from the magnitude, so each side has an equal chance.
		if(Math.random() > 0.5) sign = 1;
		else sign = -1;
		int time = (int)Math.round(chestConfig.getTime() + Math.random() * chestConfig.getRandomness() * sign);
		TimedTask task = new TimedTask(inv, chestConfig, this);
		task.runTaskLater(this, time*20);
		// Only looted-triggered timers are recorded, since only onInventoryEvent needs to see
		// whether one is already pending.
		if(chestConfig.isTriggerOnLooted()) this.scheduledTimings.add(task);
	}

	/**
	 * Keys have the form "world,x,y,z", the same format saveLinks writes. A link whose config name
	 * matches no loaded config, or whose world is not loaded, is skipped.
	 */
	public void loadLinks() {
		if(this.getConfig().getConfigurationSection("link") != null) for(String loc : this.getConfig().getConfigurationSection("link").getKeys(false)) {
			World w = Bukkit.getWorld(loc.split(",")[0]);
			if(w == null) continue;
			Block block = w.getBlockAt(Integer.parseInt(loc.split(",")[1]),Integer.parseInt(loc.split(",")[2]),Integer.parseInt(loc.split(",")[3]));
			if(block.getState() instanceof InventoryHolder){
				ChestConfig config = null;
				// The stored value must equal the config's name exactly, and the loop does not
				// break, so when names repeat the last match wins.
				for(ChestConfig cf : this.getChestConfigs()) if(cf.getName().equals(this.getConfig().getConfigurationSection("link").getString(loc))) config = cf;
				if(config != null) this.getBindings().put(block.getLocation(), config);
			}
		}
		// An autorefill entry that fails to load, for example because its world is not loaded, is
		// skipped quietly. The entries after it are still read.
		if(this.getConfig().getConfigurationSection("autorefill") != null) for(String loc : this.getConfig().getConfigurationSection("autorefill").getKeys(false)) {
			try{
				World w = Bukkit.getWorld(loc.split(",")[0]);
				Block block = w.getBlockAt(Integer.parseInt(loc.split(",")[1]),Integer.parseInt(loc.split(",")[2]),Integer.parseInt(loc.split(",")[3]));
				if(block.getState() instanceof InventoryHolder) {
					ArrayList<ItemStack> itemStacks = new ArrayList<ItemStack>();
					// The entries are the maps written by ItemStack.serialize in saveLinks. Empty
					// slots were skipped on save, so the rebuilt array holds only the non-empty
					// stacks in order and can be shorter than the inventory.
					for(Map<String, Object> autorefill : (ArrayList<Map<String,Object>>)this.getConfig().getConfigurationSection("autorefill").get(loc)) itemStacks.add(ItemStack.deserialize(autorefill));
					this.autoRefills.put(block.getLocation(), itemStacks.toArray(new ItemStack[itemStacks.size()]));
				}
			}catch(Exception e){
			}
		}
	}

	//loads the chest configs into memory (from the yml files in the ChestConfigs folder)
	public void loadChestConfigs() {
		//read the config-files
		File folder = null;
		File[] subFiles = this.getDataFolder().listFiles();
		if(subFiles == null) subFiles = new File[0];
		for(int i = 0; i < subFiles.length; i ++) if(subFiles[i].isDirectory() && subFiles[i].getPath().equals("ChestConfigs")) folder = subFiles[i];
		// If the folder is not found in the listing, its path is built directly, and mkdirs does
		// nothing when it already exists.
		if(folder == null) {
			folder = new File(this.getDataFolder() + File.separator + "ChestConfigs");
			folder.mkdirs();
		}
		File[] listOfFiles = folder.listFiles();
		if(listOfFiles == null) listOfFiles = new File[0];
		for (int i = 0; i < listOfFiles.length; i++) {
			File f = listOfFiles[i];
			// Only the part after the first dot is checked, so "a.yml" is read but "a.b.yml" is
			// not, nor a name without a dot.
			if (f.isDirectory() || f.getName().split("\\.").length < 2 || (!f.getName().split("\\.")[1].equalsIgnoreCase("yml"))) continue;
			try (InputStream stream = new FileInputStream(f)) {
				Yaml reader = new Yaml();
				// The file name, extension included, is passed along with the parsed map.
				YMLInputConverter input = new YMLInputConverter((Map<String, Object>)reader.load(stream), f.getName());
				// Nothing is cleared first, so a second call adds every config again.
				this.getChestConfigs().add(new ChestConfig(input));
			} catch (IOException e) {
			} catch(YAMLException e) {
				this.getLogger().info("The yml file "+f.getName()+" contains errors: \n"+e.getMessage());
			}
		}
	}

	public void onDisable(){
		this.getLogger().info("ChestFiller disabled!");
	}

	/**
	 * Keys use "world,x,y,z", which is exactly what loadLinks splits on. Both sections are rebuilt
	 * from memory on every call, so an entry removed from a map disappears from the file on the
	 * next save.
	 */
	private void saveLinks() {
		HashMap<String, Object> bindings = new HashMap<String,Object>();
		for(Map.Entry<Location, ChestConfig> entry : this.getBindings().entrySet()){
			String loc = entry.getKey().getWorld().getName();
			loc += "," + entry.getKey().getBlockX();
			loc += "," + entry.getKey().getBlockY();
			loc += "," + entry.getKey().getBlockZ();
			String config = entry.getValue().getName();				
			bindings.put(loc, config);
		}
		this.getConfig().set("link",bindings);
		HashMap<String, Object> autoRefills = new HashMap<String,Object>();
		for(Map.Entry<Location, ItemStack[]> entry : this.getAutoRefills().entrySet()){
			String loc = entry.getKey().getWorld().getName();
			loc += "," + entry.getKey().getBlockX();
			loc += "," + entry.getKey().getBlockY();
			loc += "," + entry.getKey().getBlockZ();
			ArrayList<Map<String,Object>> itemStacks = new ArrayList<Map<String,Object>>();
			// Null slots are skipped because serialize is a call on the stack itself.
			for(int i = 0; i < entry.getValue().length; i ++) if(entry.getValue()[i] != null) itemStacks.add(entry.getValue()[i].serialize());
			autoRefills.put(loc, itemStacks);
		}
		this.getConfig().set("autorefill",autoRefills);
		this.saveConfig();
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		if (cmd.getName().equalsIgnoreCase("chestfiller")) {
			if(args.length >= 1) {
				// The first argument selects the command and the rest are shifted down. For
				// example, "/chestfiller link default" passes ["default"] to the command chosen by
				// "link".
				ICommand command = CommandFactory.getCommand(args[0]);
				String[] newArgs = new String[args.length-1];
				for(int i = 1; i < args.length; i ++) newArgs[i-1] = args[i];
				command.execute(this, sender, newArgs);
				return true;
			}else {
				getLogger().info("Invalid number of arguments.");
				sender.sendMessage("Invalid number of arguments.");
			}
		}else {
			getLogger().info("Unknown command: "+cmd+".");
			sender.sendMessage("§eUnknown command: "+cmd+".");
		} 
		// Every path returns true, so Bukkit never shows the command's usage text; errors are
		// reported through the messages above instead.
		return true;		
	}
	
	public void removePreviousInteraction(Player p){
		boolean wasInteracting = false;
		StateChanger prevInteraction = null;
		// Players are compared by reference, so a match needs the same Player object that was
		// stored.
		for(StateChanger inter : this.interactions) if(inter.getPlayer() == p){
			wasInteracting = true;
			prevInteraction = inter;
			break;
		}
		if(wasInteracting){
			// The interaction is marked finished as well as removed, for any holder still
			// referring to it.
			prevInteraction.setFinished();
			this.interactions.remove(prevInteraction);
		}
	}
	
	public ChestConfig getConfig(String name){
		ChestConfig linkingConfig = null;
		// The ".yml" suffix is appended here, so callers pass the bare name: "default" finds the
		// config named "default.yml". The first match is returned, or null if there is none.
		for(ChestConfig cf : this.getChestConfigs()) if(cf.getName().equals(name + ".yml")){
			linkingConfig = cf;
			break;
		}
		return linkingConfig;
	}

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e) {
		// The interaction is looked up before any block checks, so clicks by players with nothing
		// pending cost only this lookup.
		if(e.getAction() != Action.LEFT_CLICK_BLOCK || this.getInteraction(e.getPlayer()) == null || this.getInteraction(e.getPlayer()).isFinished()) return; //Don't do anything on right click or without an unfinished interaction
		Player p = null;
		ChestConfig linkingConfig = null;
		StateChanger curInteraction = null;
		for(StateChanger interaction : this.interactions) if(interaction.getPlayer() == e.getPlayer()){ //Determine player and interaction
			p = e.getPlayer();
			curInteraction = interaction;
			break;
		}
		if(p != null){
			Block clickedBlock = e.getClickedBlock(); //Get clicked block, check if it has an inventory
			// Clicking a non-container still ends the interaction, so the player must start it
			// again.
			if(!(clickedBlock.getState() instanceof InventoryHolder)){
				p.sendMessage("§eThe block you clicked doesn't have an inventory.");
				curInteraction.setFinished();
				this.interactions.remove(curInteraction);
				return;
			}
			Inventory inv = ((InventoryHolder)clickedBlock.getState()).getInventory();
			if(curInteraction instanceof LinkStateChanger){ // If it is a linking choice
				linkingConfig = ((ConfigStateChanger)curInteraction).getChestConfig(); //Get the config to link to
				// At most one link per location is kept; the new config replaces the old one.
				if(this.getBindings().containsKey(clickedBlock.getLocation())){ //If there was a previous binding on this location, remove it
					this.getBindings().remove(clickedBlock.getLocation());
					p.sendMessage("§eThis chest is already linked with a config. Old link has been removed.");
				}
				this.getBindings().put(clickedBlock.getLocation(), linkingConfig); //Save the binding and save config files
				// The link is persisted before its timer starts, so it survives a restart even if
				// the timer never fires.
				this.saveLinks();
				sheduleTimedTask(inv, linkingConfig); //Schedule the timed filling of the chosen inventory
				p.sendMessage("§eLinking successfull!");
				this.getLogger().info("Player "+p.getName()+" has successfully linked config "+linkingConfig.getName()+".");
			}else if(curInteraction instanceof FillStateChanger){
				linkingConfig = ((ConfigStateChanger)curInteraction).getChestConfig();
				// A fill runs at once and is neither stored nor persisted.
				new FillTask(inv, linkingConfig, this).run();
				p.sendMessage("§eBlock has been filled!");
				this.getLogger().info("Player "+p.getName()+" has successfully filled config "+linkingConfig.getName()+".");
			}else if(curInteraction instanceof AutoRefillStateChanger){
				if(this.getAutoRefills().containsKey(clickedBlock.getLocation())){ //If there was a previous binding on this location, remove it
					this.getAutoRefills().remove(clickedBlock.getLocation());
					p.sendMessage("§eThis chest is already an autorefill chest. Old link has been removed.");
				}
				// The clone copies the array of slots, but the ItemStack objects in it are shared
				// with the inventory at this moment.
				this.getAutoRefills().put(clickedBlock.getLocation(), inv.getContents().clone()); //Save the binding and save config files
				this.saveLinks();
				// Running the refill at once applies the snapshot that was just taken.
				new AutoRefillTask(inv, this.getAutoRefills().get(clickedBlock.getLocation())).run();
				p.sendMessage("§eAutorefill has been applied!");
				this.getLogger().info("Player "+p.getName()+" has successfully linked autorefill at "+e.getClickedBlock().getLocation().toString()+".");
			}
			//Remove interaction after it has been executed
			curInteraction.setFinished();
			this.interactions.remove(curInteraction);
		}
	}

	@EventHandler
	public void onBlockBreak(BlockBreakEvent event) {
		// check if the broken block was linked to a config or an autorefill
		Block block = event.getBlock();
		// Removal happens only in memory; config.yml keeps the entries until the next saveLinks
		// call.
		if(this.getBindings().get(block.getLocation()) != null) {
			this.getBindings().remove(block.getLocation());
			this.getLogger().info("Chestconfig link has been removed on "+block.getLocation().toString()+".");
			// The player check covers breaks reported without a player.
			if(event.getPlayer() != null) event.getPlayer().sendMessage("§eChestconfig link has been removed.");
		}
		if(this.getAutoRefills().get(block.getLocation()) != null) {
			this.getAutoRefills().remove(block.getLocation());
			this.getLogger().info("Autorefill link has been removed on "+block.getLocation().toString()+".");
			if(event.getPlayer() != null) event.getPlayer().sendMessage("§eAutorefill link has been removed.");
		}
	}
	
	@EventHandler
	public void onBlockEvent(BlockPhysicsEvent e){
		// Physics events fire very often, so any location without an autorefill exits at once.
		if(this.getAutoRefills().get(e.getBlock().getLocation()) == null) return;
		Block autoRefillBlock = e.getBlock();
		ItemStack[] savedItems = this.getAutoRefills().get(autoRefillBlock.getLocation());
		// A changed type that is not a block counts as the container going away, so the autorefill
		// entry is dropped.
		if(!e.getChangedType().isBlock()) this.getAutoRefills().remove(e.getBlock().getLocation());
		// This refill puts the saved items back one tick later. It runs even when the entry was
		// just removed above, but not when the block no longer holds an inventory.
		if(autoRefillBlock.getState() instanceof InventoryHolder) new AutoRefillTask(((InventoryHolder)e.getBlock().getState()).getInventory(), savedItems).runTaskLater(this, 1);
	}
	
	/**
	 * Returns the live map, so changes by callers alter the plugin's state directly.
	 */
	public HashMap<Location, ItemStack[]> getAutoRefills(){
		return this.autoRefills;
	}
	
	@EventHandler
	public void onInventoryEvent(InventoryClickEvent e){
		// Only inventories held by a block or a double chest can be linked; player and entity
		// inventories stop here.
		if(!(e.getInventory().getHolder() instanceof BlockState) && !(e.getInventory().getHolder() instanceof DoubleChest)) return;
		Block linkedBlock = null;
		if(e.getInventory().getHolder() instanceof DoubleChest){//if the inventory holder is a double chest perform checks to determine which is looted
			Inventory leftInv = ((DoubleChestInventory)e.getInventory()).getLeftSide();
			Inventory rightInv = ((DoubleChestInventory)e.getInventory()).getRightSide();
			// The left half is checked first, so when both halves are linked the left half's
			// config is used.
			if(this.getBindings().containsKey(((BlockState)leftInv.getHolder()).getBlock().getLocation())) linkedBlock = ((BlockState)leftInv.getHolder()).getBlock();
			else if(this.getBindings().containsKey(((BlockState)rightInv.getHolder()).getBlock().getLocation())) linkedBlock = ((BlockState)rightInv.getHolder()).getBlock();
		}else
			if(this.bindings.containsKey(((BlockState)e.getInventory().getHolder()).getBlock().getLocation()))
				linkedBlock = ((BlockState)e.getInventory().getHolder()).getBlock();
		if(linkedBlock != null){ //If it is a linked chest
			// This task is built only to be compared with the tracked timers through equals and is
			// never run.
			TimedTask oldTask = new TimedTask(e.getInventory(), this.bindings.get(linkedBlock.getLocation()), this);
			if(this.bindings.get(linkedBlock.getLocation()).isTriggerOnLooted()){
				boolean alreadyPlanned = false;
				for(TimedTask task : this.scheduledTimings) if(task.equals(oldTask)){
					alreadyPlanned = true;
					break;
				}
				// A second timer is started only when no equal one is already tracked, so repeated
				// clicks do not stack refills.
				if(!alreadyPlanned) this.sheduleTimedTask(e.getInventory(), this.bindings.get(linkedBlock.getLocation())); //New timings should be generated only if this feature is enabled
			}
		}
		Block autoRefillBlock = null;
		ItemStack[] savedItems = null;
		if(e.getInventory().getHolder() instanceof DoubleChest){//if the inventory holder is a double chest perform checks to determine which is looted
			Inventory leftInv = ((DoubleChestInventory)e.getInventory()).getLeftSide();
			Inventory rightInv = ((DoubleChestInventory)e.getInventory()).getRightSide();
			// Each autorefill entry is compared with the left half and then the right half; the
			// first entry matching either half supplies the items.
			for(Map.Entry<Location, ItemStack[]> autoRefill : this.getAutoRefills().entrySet()){
				autoRefillBlock = ((BlockState)leftInv.getHolder()).getBlock();
				if(autoRefill.getKey().equals(autoRefillBlock.getLocation())){
					savedItems = autoRefill.getValue();
					break;
				}
				autoRefillBlock = ((BlockState)rightInv.getHolder()).getBlock();
				if(autoRefill.getKey().equals(autoRefillBlock.getLocation())){
					savedItems = autoRefill.getValue();
					break;
				}
			}
		}else{ 
			autoRefillBlock = ((BlockState)e.getInventory().getHolder()).getBlock();
			savedItems = this.getAutoRefills().get(autoRefillBlock.getLocation());
		}
		// The refill runs one tick later, after the click has taken effect, so the saved items
		// overwrite whatever the click changed.
		if(savedItems != null) new AutoRefillTask(e.getInventory(), savedItems).runTaskLater(this, 1);
	}
	
	/**
	 * Returns the live map, which the command and event code modify directly.
	 */
	public HashMap<Location,ChestConfig> getBindings(){
		return this.bindings;
	}

	/**
	 * Returns the first interaction for this exact Player object, or null. A finished interaction
	 * is still returned until it is removed.
	 */
	public StateChanger getInteraction(Player p){
		for(StateChanger sc : this.interactions) if(sc.getPlayer() == p) return sc;
		return null;
	}

	public void setBindings(HashMap<Location, ChestConfig> hashMap) {
		this.bindings = hashMap;		
	}

	public ArrayList<ChestConfig> getChestConfigs() {
		return chestConfigs;
	}

	public void setChestConfigs(ArrayList<ChestConfig> chestConfigs) {
		this.chestConfigs = chestConfigs;
	}

	/**
	 * Returns the live list of looted-triggered timers.
	 */
	public ArrayList<TimedTask> getScheduledTimings() {
		return this.scheduledTimings;
	}

	
}
