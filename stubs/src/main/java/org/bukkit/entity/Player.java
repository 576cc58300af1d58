// Stand-in for the Bukkit API (Minecraft's server is served by no registry here): only what CCTV Camera calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffect;

public interface Player extends Entity, CommandSender {

	Location getLocation();

	boolean teleport(Location location);

	void hidePlayer(Player player);

	void showPlayer(Player player);

	boolean addPotionEffect(PotionEffect effect);
}
