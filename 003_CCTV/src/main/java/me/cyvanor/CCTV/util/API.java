/*
 * Static helpers over the state shared in VAR: config defaults, the link file and the camera view.
 * Each link is one line of LinksFile in the form
 * "world,x,y,z,cameraName;world,x,y,z,screenName;player;facing;blockId". addLink appends these
 * lines and getLinkLocations reloads the VAR.Links cache from the file. goToCamera and exitCamera
 * form a pair: entering hides the player, swaps blocks and teleports them, and exiting reverses
 * this and restores the camera block from its matching link line.
 */
package me.cyvanor.CCTV.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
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

	/**
	 * Set only by the constructor; the static methods below never read it.
	 */
	public static main plugin;

	public API(main instance) {
		plugin = instance;
	}

	/**
	 * Each key is read with a default and written back, so user values stay and missing keys are
	 * filled in. Errors are logged, not thrown.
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

	/**
	 * Replaces the cache with every line of the file in order, blank lines included. If the file
	 * cannot be opened, the cache is left empty.
	 */
	public static void getLinkLocations() {
		VAR.Links.clear();
		try {
			String line;

			Scanner file = new Scanner(VAR.LinksFile);
			VAR.Links.clear();
			while (file.hasNextLine()) {
				line = file.nextLine();
				VAR.Links.add(line);
			}
			file.close();

		} catch (IOException e) {
			VAR.log.severe("[CCTV Camera] An error occured reading and adding to the LinksLocation Array. Please make a ticket of this error :\n");
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing unless both locations are set. Coordinates are cut to int, so x = -3.7 is
	 * stored as -3. The block id is read from the camera block at the time of linking.
	 */
	public static void addLink() {
		if (VAR.cameraLocation != null && VAR.screenLocation != null) {
			String message = VAR.cameraLocation.getWorld().getName() + "," + (int) VAR.cameraLocation.getX() + "," + (int) VAR.cameraLocation.getY() + "," + (int) VAR.cameraLocation.getZ() + "," + VAR.cameraName + ";" + VAR.screenLocation.getWorld().getName() + "," + (int) VAR.screenLocation.getX() + "," + (int) VAR.screenLocation.getY() + "," + (int) VAR.screenLocation.getZ() + "," + VAR.screenName + ";" + VAR.playerUsing + ";" + VAR.DispensorFace + ";" + VAR.cameraLocation.getBlock().getTypeId();

			try {
				// Opening with append set to true keeps the existing links. The cache is reloaded
				// afterwards so it matches the file.
				BufferedWriter writer = new BufferedWriter(new FileWriter(VAR.LinksFile, true));
				writer.write(message);
				writer.newLine();
				writer.flush();
				writer.close();

			} catch (IOException e) {
				VAR.log.severe("[CCTV Camera] An error occured adding to Link File. Please make a ticket of this error :\n");
				e.printStackTrace();
			}
			getLinkLocations();
		}
	}

	/**
	 * Changes the caller's Location in place. For a loc of (10, 64, -3), the block there becomes
	 * glass, glowstone is placed at (10, 63, -3), and the player is teleported to (10.5, 63,
	 * -2.5).
	 */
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

		// Lasts 20 ticks at amplifier 2.
		player.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 20, 2));

		player.sendMessage(ChatColor.GREEN + "[CCTV Camera] " + "Right-Click to exit the view.");
	}
	
	/**
	 * Shows the player again and sends them to their VAR.backlocation entry, which is not removed
	 * here. The block at targetLocation is then restored from its link line.
	 */
	public static void exitCamera(Player player, Location targetLocation) {
		VAR.cameraUsers.remove(player.getName());
		for (Player p : player.getServer().getOnlinePlayers()) {
			p.showPlayer(player);
		}
		player.setDisplayName(player.getName());

		if (VAR.dispensorCameraUsers.contains(player.getName())) {
			VAR.dispensorCameraUsers.remove(player.getName());
		}

		for (Map.Entry<Player, Location> entry : VAR.backlocation.entrySet()) {
			if (!entry.getKey().equals(player)) {
				// Do nothing ...
			} else {
				player.teleport(entry.getValue());

			}
		}

		// Reloads from the file so the scan below sees the current links.
		getLinkLocations();

		for (int i = 0; i < VAR.Links.size(); i++) {
			String logLine = VAR.Links.get(i);
			String[] parts = logLine.split(";");
			String[] cameraLocation = parts[0].split(",");
			String[] screenLocation = parts[1].split(",");
			// A line is skipped if its camera or screen part does not split into five comma
			// fields. Location.equals also compares world, yaw and pitch. So targetLocation must
			// have whole-block coordinates and zero yaw and pitch to match this parsed location.
			if (cameraLocation.length == 5 && screenLocation.length == 5) {
				Byte data = 0;

				Location loc = new Location(player.getServer().getWorld(cameraLocation[0]), Double.parseDouble(cameraLocation[1]), Double.parseDouble(cameraLocation[2]), Double.parseDouble(cameraLocation[3]));

				if (loc.equals(targetLocation)) {
					// Puts back the block id that addLink saved as the fifth ';' field.
					loc.getBlock().setTypeId(Integer.parseInt(parts[4]));
				} else {
					continue;
				}

				// The facing name becomes block data: SOUTH is 2, EAST is 1, WEST is 3, and any
				// other value, empty included, is 0.
				if (parts[3].equals("SOUTH"))
					data = 0x2;
				if (parts[3].equals("EAST"))
					data = 0x1;
				if (parts[3].equals("WEST"))
					data = 0x3;
				loc.getBlock().setData(data);
			}
		}
		player.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 20, 2));
	}

	/**
	 * Rewrites the file without every line whose trimmed text equals lineToRemove. It clears
	 * VAR.Links and VAR.blockDamageArray and does not reload them, so callers must call
	 * getLinkLocations again.
	 */
	public static void removeLineFromFile(String file, String lineToRemove) {

		try {
			VAR.Links.clear();
			VAR.blockDamageArray.clear();
			File inFile = new File(file);

			// Returns at this point with both caches already cleared.
			if (!inFile.isFile()) {
				System.out.println("Parameter is not an existing file");
				return;
			}

			// Construct the new file that will later be renamed to the original
			// filename.
			File tempFile = new File(VAR.mainDirectory + "Data/" + "temp" + ".tmp");

			BufferedReader br = new BufferedReader(new FileReader(file));
			PrintWriter pw = new PrintWriter(new FileWriter(tempFile));

			String line = null;

			// Read from the original file and write to the new
			// unless content matches data to be removed.
			while ((line = br.readLine()) != null) {

				// Only the file line is trimmed, not lineToRemove. Every matching line is removed,
				// duplicates included.
				if (!line.trim().equals(lineToRemove)) {
					pw.println(line);
					pw.flush();

				}
			}
			// Both streams are closed before the original is deleted and the temp file renamed
			// over it. The results of delete and renameTo are not checked.
			pw.close();
			br.close();

			// Delete the original file
			inFile.delete();

			// Rename the new file to the filename the original file had.
			tempFile.renameTo(inFile);

		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
}
