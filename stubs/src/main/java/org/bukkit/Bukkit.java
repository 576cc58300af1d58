// Stand-in for the Bukkit API (Minecraft's server is served by no registry here): only what CCTV Camera calls.
package org.bukkit;

public final class Bukkit {

	private static Server server;

	public static Server getServer() {
		return server;
	}

	/**
	 * A second call replaces the server here; Bukkit throws instead.
	 */
	public static void setServer(Server server) {
		Bukkit.server = server;
	}

	public static World getWorld(String name) {
		return server.getWorld(name);
	}
}
