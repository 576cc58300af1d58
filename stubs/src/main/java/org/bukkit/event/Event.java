// Stand-in for the Bukkit API (Minecraft's server is served by no registry here): only what CCTV Camera calls.
package org.bukkit.event;

public abstract class Event {

	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
