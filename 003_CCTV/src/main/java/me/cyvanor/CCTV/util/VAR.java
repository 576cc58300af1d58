/*
 * Holds the plugin's shared state as public static fields, so every class reads and writes one
 * copy of the paths, configuration, selections and mode lists.
 */
package me.cyvanor.CCTV.util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class VAR {

	public static Logger log = Logger.getLogger("Minecraft");

	/**
	 * Stays null until some code assigns it.
	 */
	public static FileConfiguration config;

	public static String mainDirectory = "plugins/CCTV Camera/";
	/**
	 * Each File is built once from mainDirectory when the class loads, so reassigning
	 * mainDirectory later does not move it; DataDir, for example, resolves to plugins/CCTV
	 * Camera/Data/.
	 */
	public static File DataDir = new File(mainDirectory + "Data/");
	public static File LinksFile = new File(VAR.mainDirectory + "Data/" + "Links.txt");
	public static File configFile = new File(VAR.mainDirectory + "config.yml");
	public static String playerUsing = "";
	public static String screenName = "";
	public static String cameraName ="";
	public static String DispensorFace ="";
	public static Location cameraLocation = null;
	public static Location screenLocation = null;
	/**
	 * Each list starts empty and holds plain string entries.
	 */
	public static ArrayList<String> Links = new ArrayList<String>();
	public static ArrayList<String> cameraUsers = new ArrayList<String>();
	public static ArrayList<String> cameraCreateMode = new ArrayList<String>();
	public static ArrayList<String> screenCreateMode = new ArrayList<String>();
	public static ArrayList<String> linkDeleteMode = new ArrayList<String>();
	public static ArrayList<ItemStack> blockDamageArray = new ArrayList<ItemStack>();
	public static ArrayList<String> dispensorCameraUsers = new ArrayList<String>();
	/**
	 * Keyed by Player objects rather than strings, one Location per key.
	 */
	public static HashMap<Player, Location> backlocation = new HashMap<Player, Location>();

	
}
