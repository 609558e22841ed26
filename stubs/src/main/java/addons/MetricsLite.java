package addons;

import java.io.IOException;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for the usage-statistics add-on: no statistics server can be reached here, so it only logs. */
public class MetricsLite {
	private final JavaPlugin plugin;

	public MetricsLite(JavaPlugin plugin) throws IOException {
		this.plugin = plugin;
	}

	public void start() {
		plugin.getLogger().info("Usage statistics not sent: stand-in, no statistics server.");
	}
}
