/*
 * Stores CCTV camera/screen links as lines in the links file, mirrors them in the shared VAR.Links
 * list, and moves players into and out of a camera view. addLink appends one semicolon-separated
 * record and then calls getLinkLocations, which reloads every line of the file into VAR.Links.
 * exitCamera reloads the same list before it looks up the camera to restore. All state is held in
 * static VAR fields, and the constructor stores the plugin instance in a static field. exitCamera
 * undoes what goToCamera changes for the player (camera-user entry, hidden state) and puts the
 * camera block back from its stored record.
 */
package me.cyvanor.CCTV.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;
import java.util.Scanner;

import me.cyvanor.CCTV.main;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class API {

	public static main plugin;

	public API(main instance) {
		plugin = instance;
	}

	/**
	 * Each key is written back with its current value, or with the default when it is absent, so
	 * existing settings survive and a new file gets all four keys; any failure is logged and
	 * swallowed.
	 */
	public static void checkConfig(FileConfiguration config) {
		try {
			File Config = new File(VAR.mainDirectory + "config.yml");

			config.set("Camera.Camera Block IDS", config.getString("Camera.Camera Block IDS", "49,19,23"));

			config.set("Camera.Camera can be dispensor", config.getBoolean("Camera.Camera can be dispensor", true));

			config.set("Screen.Screen Block IDS", config.getString("Screen.Screen Block IDS", "35:15,35:7"));

			config.set("CCTV.Only player that created link can use link", config.getBoolean("CCTV.Only player that created link can use link", true));

			config.save(Config);

		} catch (Exception e) {
			VAR.log.severe("[CCTV Camera] An error occured checking the config file. Please make a ticket of this error :\n");
			e.printStackTrace();
		}
	}

	@SuppressWarnings("resource")
	public static void getLinkLocations() {
		VAR.Links.clear();
		try {
			Scanner file = new Scanner(VAR.LinksFile);
			VAR.Links.clear();
			while (file.hasNextLine()) {
				VAR.Links.add(file.nextLine());

			}

			file.close();
		} catch (IOException e) {
			VAR.log.severe("[CCTV Camera] An error occured reading and adding to the LinksLocation Array. Please make a ticket of this error :\n");
			e.printStackTrace();
		}
	}

	/**
	 * Nothing is written unless both locations are set. The record layout is
	 * world,x,y,z,cameraName;world,x,y,z,screenName;playerUsing;DispensorFace;typeId. The int
	 * casts truncate toward zero, so x 12.7 gives 12 and -3.5 gives -3.
	 */
	public static void addLink() {
		if (VAR.cameraLocation != null && VAR.screenLocation != null) {
			String message = VAR.cameraLocation.getWorld().getName() + "," + (int) VAR.cameraLocation.getX() + "," + (int) VAR.cameraLocation.getY() + "," + (int) VAR.cameraLocation.getZ() + "," + VAR.cameraName + ";" + VAR.screenLocation.getWorld().getName() + "," + (int) VAR.screenLocation.getX() + "," + (int) VAR.screenLocation.getY() + "," + (int) VAR.screenLocation.getZ() + "," + VAR.screenName + ";" + VAR.playerUsing + ";" + VAR.DispensorFace + ";" + VAR.cameraLocation.getBlock().getTypeId();
			try {
				BufferedWriter writer = new BufferedWriter(new FileWriter(VAR.LinksFile, true));
				writer.write(message);
				writer.newLine();
				writer.flush();
				writer.close();
			} catch (IOException e) {
				VAR.log.severe("[CCTV Camera] An error occured adding to Link File. Please make a ticket of this error :\n");
				e.printStackTrace();
			}

			// This reload keeps VAR.Links in step with the file, including the new line.
			getLinkLocations();
		}
	}

	@SuppressWarnings("static-access")
	public static void goToCamera(Player player, Location loc) {
		VAR.cameraUsers.add(player.getName());
		loc.getBlock().setType(Material.GLASS);
		for (Player p : player.getServer().getOnlinePlayers()) {
			p.hidePlayer(player);
		}

		loc.setX(loc.getX() + 0.5);
		loc.setZ(loc.getZ() + 0.5);

		loc.setY(loc.getY() - 1);
		loc.getBlock().setType(Material.GLOWSTONE);

		player.teleport(loc);
		player.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 20, 2));

		player.sendMessage(ChatColor.GREEN + "[CCTV Camera] Right-Click to exit the view.");
	}

	@SuppressWarnings("deprecation")
	public static void exitCamera(Player player, Location clickedLoc) {
		VAR.cameraUsers.remove(player.getName());
		for (Player p : player.getServer().getOnlinePlayers()) {
			p.showPlayer(player);
		}
		player.setDisplayName(player.getName());
		if (VAR.dispensorCameraUsers.contains(player.getName())) {
			VAR.dispensorCameraUsers.remove(player.getName());
		}

		for (Map.Entry<Player, Location> entry : VAR.backlocation.entrySet()) {
			if (entry.getKey().equals(player)) {
				player.teleport(entry.getValue());
				break;
			}
		}

		getLinkLocations();

		for (int i = 0; i < VAR.Links.size(); i++) {
			String logLine = VAR.Links.get(i);
			String[] parts = logLine.split(";");

			String[] cameraLocation = parts[0].split(",");
			String[] screenLocation = parts[1].split(",");
			// Only camera and screen parts with exactly five fields (world, x, y, z, name) are
			// considered.
			if (cameraLocation.length == 5 && screenLocation.length == 5) {
				Location loc = new Location(player.getServer().getWorld(cameraLocation[0]), (Double.parseDouble(cameraLocation[1])), (Double.parseDouble(cameraLocation[2])), (Double.parseDouble(cameraLocation[3])));
				// Location.equals also compares yaw and pitch, so clickedLoc must have whole-block
				// coordinates and zero rotation to match.
				if (loc.equals(clickedLoc)) {
					if (parts[3].equalsIgnoreCase("SOUTH")) {
						byte data = 12;
						loc.getBlock().setType(Material.getMaterial(Integer.parseInt(parts[4])));
						loc.getBlock().setData(data);
						// The method stops after the first matching record with a known facing;
						// other facings let the scan go on.
						return;
					} else if (parts[3].equalsIgnoreCase("EAST")) {
						byte data = 8;
						loc.getBlock().setType(Material.getMaterial(Integer.parseInt(parts[4])));
						loc.getBlock().setData(data);
						return;
					} else if (parts[3].equalsIgnoreCase("WEST")) {
						byte data = 0;
						loc.getBlock().setType(Material.getMaterial(Integer.parseInt(parts[4])));
						loc.getBlock().setData(data);
						return;
					} else if (parts[3].equalsIgnoreCase("NORTH")) {
						byte data = 4;
						loc.getBlock().setType(Material.getMaterial(Integer.parseInt(parts[4])));
						loc.getBlock().setData(data);
						return;
					}
				}
			}
		}
	}

	/**
	 * Every line whose trimmed text equals lineToRemove is dropped, not just the first. The lines
	 * are copied through Data/temp.tmp, and the original is deleted before the rename. Both
	 * in-memory lists are cleared but not reloaded, so callers must refill them.
	 */
	public static void removeLineFromFile(String file, String lineToRemove) {
		try {
			VAR.Links.clear();
			VAR.blockDamageArray.clear();
			File inFile = new File(file);
			File tempFile = new File(VAR.mainDirectory + "Data/" + "temp" + ".tmp");

			BufferedReader br = new BufferedReader(new FileReader(file));
			PrintWriter pw = new PrintWriter(new FileWriter(tempFile));

			String line = null;
			while ((line = br.readLine()) != null) {
				if (!line.trim().equals(lineToRemove)) {
					pw.println(line);
					pw.flush();
				}
			}
			pw.close();
			br.close();

			if (!inFile.delete()) {
				// The method returns here with the temp file left in place and the links file
				// unchanged.
				VAR.log.severe("[CCTV] Could not delete links file!");
				return;
			}
			tempFile.renameTo(inFile);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
