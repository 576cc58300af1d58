// Stand-in for the mcstats MetricsLite client, whose server is gone: it sends nothing.
package me.cyvanor.CCTV;

import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;

public class MetricsLite {

	private final JavaPlugin plugin;

	public MetricsLite(JavaPlugin plugin) throws IOException {
		this.plugin = plugin;
	}

	public boolean start() {
		Logger.getLogger("Minecraft").info("[Metrics] " + plugin.getName() + ": the mcstats server is gone, nothing is sent");
		return true;
	}
}
