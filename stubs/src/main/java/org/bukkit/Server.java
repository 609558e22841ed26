/*
 * Unlike Bukkit, where Server is an interface the running platform implements, this class is the
 * server itself, and time passes only when a tick line is read rather than about twenty ticks a
 * second.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Minecraft server: one world, "world", driven by console lines (listed in the
 * README), printing everything to standard output. Plugins live under plugins/ in its folder.
 */
public class Server {
	final World world = new World("world");
	final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final File folder;
	private final List<ClassLoader> loaders = new ArrayList<ClassLoader>();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final Map<String, JavaPlugin> commands = new HashMap<String, JavaPlugin>();
	private final Map<Runnable, Long> tasks = new LinkedHashMap<Runnable, Long>();
	private final CommandSender console = new CommandSender("console");
	private PluginManager pluginManager;
	private long tick;

	public Server(File folder) {
		this.folder = folder;
		Bukkit.server = this;
	}

	/** Takes plugin jars as arguments and reads console lines from standard input. */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		for (String jar : args) server.load(new URLClassLoader(new URL[] {new File(jar).toURI().toURL()}, Server.class.getClassLoader()));
		server.run(new BufferedReader(new InputStreamReader(System.in)));
	}

	/** Adds a plugin whose plugin.yml and classes the loader finds: a jar's, or a test's class path. */
	public void load(ClassLoader loader) {
		loaders.add(loader);
	}

	/** Enables the plugins, runs console lines until "stop" or the end of input, then disables them. */
	public void run(BufferedReader in) throws Exception {
		enable();
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			if (!line.isBlank()) try {
				execute(line.trim().split("\\s+"));
			} catch (Exception e) {
				(e instanceof InvocationTargetException ? e.getCause() : e).printStackTrace(System.out);
			}
		}
		disable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public void schedule(Runnable task, long delay) {
		tasks.put(task, tick + delay);
	}

	private void enable() throws Exception {
		pluginManager = new PluginManager();
		for (ClassLoader loader : loaders) {
			Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
			String name = (String) description.get("name");
			JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
			plugin.init(this, new File(folder, "plugins" + File.separator + name), name);
			for (Object command : ((Map<?, ?>) description.get("commands")).keySet()) commands.put((String) command, plugin);
			plugins.add(plugin);
			plugin.onEnable();
		}
	}

	/** Disables the plugins and drops their commands, listeners and tasks. */
	private void disable() {
		for (JavaPlugin plugin : plugins) plugin.onDisable();
		plugins.clear();
		commands.clear();
		tasks.clear();
	}

	private void execute(String[] words) throws Exception {
		switch (words[0]) {
		case "join":
			players.put(words[1], new Player(words[1]));
			System.out.println(words[1] + " joined the game");
			return;
		case "setblock":
			Material type = Material.valueOf(words[4]);
			Location at = block(words, 1).getLocation();
			pluginManager.callEvent(new BlockPhysicsEvent(block(words, 1), type));
			world.setType(at, type);
			// The blocks beside it get a BlockPhysicsEvent with the changed type too.
			for (int[] d : new int[][] {{-1, 0, 0}, {1, 0, 0}, {0, -1, 0}, {0, 1, 0}, {0, 0, -1}, {0, 0, 1}})
				pluginManager.callEvent(new BlockPhysicsEvent(world.getBlockAt(at.getBlockX() + d[0], at.getBlockY() + d[1], at.getBlockZ() + d[2]), type));
			return;
		case "click":
			pluginManager.callEvent(new PlayerInteractEvent(players.get(words[1]), Action.LEFT_CLICK_BLOCK, block(words, 2)));
			return;
		case "take":
			Inventory looted = inventory(words, 2);
			pluginManager.callEvent(new InventoryClickEvent(looted));
			// The slot is emptied even if a listener cancelled the click, while Bukkit leaves the
			// item in place for a cancelled InventoryClickEvent.
			looted.setItem(Integer.parseInt(words[5]), null);
			return;
		case "break":
			pluginManager.callEvent(new BlockBreakEvent(block(words, 2), players.get(words[1])));
			// The block becomes air whatever listeners did with the event, while Bukkit keeps the
			// block when its BlockBreakEvent is cancelled.
			world.setType(block(words, 2).getLocation(), Material.AIR);
			return;
		case "show":
			Inventory shown = inventory(words, 1);
			for (int i = 0; i < shown.getSize(); i++) if (shown.getItem(i) != null) System.out.println("slot " + i + ": " + shown.getItem(i).serialize());
			return;
		case "tick":
			for (int i = Integer.parseInt(words[1]); i > 0; i--) {
				tick++;
				for (Map.Entry<Runnable, Long> task : new ArrayList<Map.Entry<Runnable, Long>>(tasks.entrySet())) if (task.getValue() <= tick) {
					tasks.remove(task.getKey());
					task.getKey().run();
				}
			}
			return;
		case "reload":
			disable();
			enable();
			return;
		}
		// A player types "/<command> args", the console "<command> args".
		int at = players.containsKey(words[0]) && words.length > 1 && words[1].startsWith("/") ? 1 : 0;
		String name = words[at].substring(at);
		if (!commands.containsKey(name)) System.out.println("Unknown command: " + String.join(" ", words));
		else commands.get(name).onCommand(at == 1 ? players.get(words[0]) : console, new Command(name), name, Arrays.copyOfRange(words, at + 1, words.length));
	}

	private Block block(String[] words, int at) {
		return world.getBlockAt(Integer.parseInt(words[at]), Integer.parseInt(words[at + 1]), Integer.parseInt(words[at + 2]));
	}

	private Inventory inventory(String[] words, int at) {
		return ((InventoryHolder) block(words, at).getState()).getInventory();
	}
}
