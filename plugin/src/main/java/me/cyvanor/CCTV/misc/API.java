/*
 * Manages CCTV camera links and config defaults, and moves players in and out of camera views,
 * working entirely through the static state held in VAR. Links live in memory in VAR.Links and on
 * disk as one formatted line each in VAR.LinksFile. Any method that writes the file (addLink,
 * removeLineFromFile) then calls getLinks, so the list is rebuilt from disk. goToCamera and
 * exitCamera are used as a pair, with exitCamera undoing the visibility change and restoring the
 * camera block from the stored link.
 */
package me.cyvanor.CCTV.misc;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;
import java.util.Scanner;

import me.cyvanor.CCTV.util.Camera;
import me.cyvanor.CCTV.util.Link;
import me.cyvanor.CCTV.util.Screen;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class API {
	/**
	 * Reads each option with its default and writes it back, so missing keys gain the default and
	 * values already set are kept, then saves the result to the config file.
	 */
	public static void checkConfig(FileConfiguration config) {

		try {
			// Camera related options

			config.set("Camera.Camera Block IDS",
					config.getString("Camera.Camera Block IDS", "49,19,23"));

			config.set("Camera.Camera can be dispensor",
					config.getBoolean("Camera.Camera can be dispensor", true));

			config.set("Screen.Screen Block IDS",
					config.getString("Screen.Screen Block IDS", "35:15,35:7"));
			// Config for extra options
			config.set("CCTV.Create Glowstone under camera",
					config.getBoolean("CCTV.Create Glowstone under camera",
							true));

			config.set("CCTV.Invisible while viewing camera", config.getBoolean(
					"CCTV.Invisible while viewing camera", true));

			config.set("CCTV.Invisible while viewing camera", config.getBoolean(
					"CCTV.Invisible while viewing camera", true));

			config.save(VAR.configFile);
		} catch (Exception e) {
			VAR.log.severe("[CCTV Camera] An error occured checking the config file. Please make a ticket of this error :\n");
			e.printStackTrace();
		}

	}

	/**
	 * Rebuilds VAR.Links from scratch, one Link per line of the links file.
	 */
	public static void getLinks() {
		VAR.Links.clear();

		try (Scanner file = new Scanner(VAR.LinksFile)) {
			VAR.Links.clear();

			while (file.hasNextLine()) {
				// If a line fails to parse, the exception ends the loop and only the links read
				// before it stay in the list.
				VAR.Links.add(getLinkFromFormattedString(file.nextLine()));
			}
		} catch (IOException | RuntimeException e) {
			VAR.log.severe("[CCTV Camera] An error occured reading and adding to the LinksLocation Array. Please make a ticket of this error :\n");
			e.printStackTrace();
		}
	}

	public static void addLink(Link link) {
		// Writes only while both placeholders in VAR hold a location; otherwise nothing is written
		// or reloaded.
		if (VAR.camera.getLocation() != null && VAR.screen.getLocation() != null) {
			String message = link.ToFormattedString();
			try {
				BufferedWriter writer = new BufferedWriter(new FileWriter(
						VAR.LinksFile, true));
				writer.write(message);
				writer.newLine();
				writer.flush();
				writer.close();
			} catch (IOException e) {
				VAR.log.severe("[CCTV Camera] An error occured adding to Link File. Please make a ticket of this error :\n");
				e.printStackTrace();
			}

			getLinks();
		}
	}

	/**
	 * The caller's Location is changed in place: it ends up one block below the camera, centred on
	 * that block.
	 */
	public static void goToCamera(Player player, Location loc) {

		VAR.cameraUsers.add(player.getName());

		loc.getBlock().setType(Material.GLASS);

		if (VAR.config.getBoolean("CCTV.Invisible while viewing camera")) {
			for (Player p : Bukkit.getServer().getOnlinePlayers()) {
				p.hidePlayer(player);
			}
		}

		// Adding 0.5 to X and Z centres the position in the block, e.g. a camera at (10, 64, -5)
		// gives (10.5, 63, -4.5).
		loc.setX(loc.getX()+0.5);
		loc.setZ(loc.getZ()+0.5);
		loc.setY(loc.getY() - 1);

		if (VAR.config.getBoolean("CCTV.Create Glowstone under camera")) {
			loc.getBlock().setType(Material.GLOWSTONE);
		} else {
			loc.getBlock().setType(Material.GLASS);
		}

		player.teleport(loc);

		// Blindness for 2 ticks at amplifier 1.
		player.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 2,
				1));

		player.sendMessage(ChatColor.GREEN
				+ "[CCTV Camera] Right-Click to exit the view.");
	}

	public static void exitCamera(Player player, Location loc) {

		VAR.cameraUsers.remove(player.getName());

		if (VAR.config.getBoolean("CCTV.Invisible while viewing camera")) {
			for (Player p : Bukkit.getServer().getOnlinePlayers()) {
				p.showPlayer(player);
			}
		}

		if (VAR.dispensorCameraUsers.contains(player.getName()))
			VAR.dispensorCameraUsers.remove(player.getName());

		// Players with no entry in backlocation stay where they are.
		for (Map.Entry<Player, Location> entry : VAR.backlocation.entrySet()) {
			if (entry.getKey().equals(player)) {
				player.teleport(entry.getValue());
			}
		}


		// Reloads links from disk, then matches the camera by exact Location equality with loc.
		API.getLinks();
		Link link;
		for (int i = 0; i < VAR.Links.size(); i++) {
			link = VAR.Links.get(i);

			if (link.getCamera().getLocation().equals(loc)) {
				BlockFace blockFace = link.getCamera().getBLockFace();

				// Maps the camera facing to a data value: SOUTH gives 2, EAST 1, WEST 3, and any
				// other facing 0.
				Byte data = 0x0;

				if (blockFace.equals(BlockFace.SOUTH)) {
					data = 0x2;
				} else if (blockFace.equals(BlockFace.EAST)) {
					data = 0x1;
				} else if (blockFace.equals(BlockFace.WEST)) {
					data = 0x3;
				}

				loc.getBlock().setTypeIdAndData(
						link.getCamera().getMaterial().getId(), data, false);
				// Puts back the block that was under the camera, using the ID stored with the
				// link.
				link.getCamera().getLocation().clone().add(0, -1, 0).getBlock().setTypeId(link.getCamera().getBlockUnderCamID());
			}
		}
	}

	/**
	 * Expects "x=y=z=world,name,material,facing/x=y=z=world,name,material/public,creator/blockId".
	 * Missing parts throw an index error, and bad numbers or facing names throw too.
	 */
	public static Link getLinkFromFormattedString(String string) {

		String[] parts = string.split("/");
		String[] cameraInfo = parts[0].split(",");
		String[] cameraLocationInfo = cameraInfo[0].split("=");
		String[] screenInfo = parts[1].split(",");
		String[] screenLocationInfo = screenInfo[0].split("=");
		// The limit of -1 keeps a trailing empty field, so "true," still gives an empty creator
		// name instead of an index error.
		String[] linkInfo = parts[2].split(",", -1);

		String cameraName = cameraInfo[1];
		String screenName = screenInfo[1];

		String creatorName = linkInfo[1];

		Material cameraMaterial = Material.getMaterial(cameraInfo[2]);
		Material screenMaterial = Material.getMaterial(screenInfo[2]);

		BlockFace cameraBlockFace = BlockFace.valueOf(cameraInfo[3]);

		Location screenLocation;
		Location cameraLocation;

		screenLocation = new Location(Bukkit.getWorld(screenLocationInfo[3]),
				Double.parseDouble(screenLocationInfo[0]),
				Double.parseDouble(screenLocationInfo[1]),
				Double.parseDouble(screenLocationInfo[2]));

		cameraLocation = new Location(Bukkit.getWorld(cameraLocationInfo[3]),
				Double.parseDouble(cameraLocationInfo[0]),
				Double.parseDouble(cameraLocationInfo[1]),
				Double.parseDouble(cameraLocationInfo[2]));

		// Any text other than "true" (ignoring case) gives false.
		boolean isPublic = Boolean.valueOf(linkInfo[0]);

		Camera camera = new Camera(cameraLocation, cameraName, cameraMaterial,
				cameraBlockFace, Integer.parseInt(parts[3]));
		Screen screen = new Screen(screenLocation, screenName, screenMaterial);

		return new Link(camera, screen, isPublic, creatorName);
	}

	/**
	 * Copies every line of the file except matching ones into a temp file, then swaps the temp
	 * file in for the original.
	 */
	public static void removeLineFromFile(String file, String lineToRemove) {

		try {
			
			VAR.Links.clear();

			File inFile = new File(file);

			File tempFile = new File(VAR.dataDir+"temp.tmp");

			BufferedReader br = new BufferedReader(new FileReader(file));
			PrintWriter pw = new PrintWriter(new FileWriter(tempFile));
			
			String line = null;

			while ((line = br.readLine()) != null) {

				// Matching is by substring after trimming, so every line that contains
				// lineToRemove is dropped, not only exact matches.
				if (!line.trim().contains(lineToRemove)) {

					pw.println(line);
					pw.flush();
				}
			}
			pw.close();
			br.close();

			// The temp file is renamed only after the original is deleted.
			if (!inFile.delete()) {
				VAR.log.severe("[CCTV] Could not delete links file!");
			} else {
				tempFile.renameTo(inFile);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Runs even after an error, so the list always mirrors whatever is on disk.
		API.getLinks();
	}

}
