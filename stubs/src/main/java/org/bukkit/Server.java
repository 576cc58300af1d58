// Stand-in for the Bukkit API (Minecraft's server is served by no registry here): only what CCTV Camera calls.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public interface Server {

	Collection<? extends Player> getOnlinePlayers();

	PluginManager getPluginManager();

	World getWorld(String name);
}
