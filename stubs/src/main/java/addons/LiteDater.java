package addons;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for the update-check add-on: no update server can be reached here, so it only logs. */
public class LiteDater {
	private final JavaPlugin plugin;

	public LiteDater(JavaPlugin plugin, boolean log) {
		this.plugin = plugin;
	}

	public void performUpdateCheck() {
		plugin.getLogger().info("Update check skipped: stand-in, no update server.");
	}
}
