/*
 * Bukkit plugin entry point: on enable it prepares the folders, the config and the link file,
 * loads saved links into VAR.Links and registers the event listener. The /cctv command runs one
 * setup session for the whole server, held in VAR fields. "create camera" or "create screen"
 * stores a name, adds the player to a create-mode set and claims VAR.playerUsing. "link" then
 * saves the camera/screen pair and resets the session. Because playerUsing holds a single name,
 * only one player can set up a link at a time.
 */
package me.cyvanor.CCTV;

import java.io.File;
import java.io.IOException;

import me.cyvanor.CCTV.util.API;
import me.cyvanor.CCTV.util.VAR;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class main extends JavaPlugin {

	/**
	 * Created once with the plugin and registered at the end of onEnable.
	 */
	private final listener eventListener = new listener();

	@Override
	public void onEnable() {
		VAR.log.info("[CCTV Camera] Enabled!");
		// Fetched first, because both checkConfig calls below work on this object.
		VAR.config = getConfig();

		File mainDir = new File(VAR.mainDirectory);
		// The results of mkdir are ignored, and an existing folder is left unchanged.
		mainDir.mkdir();
		VAR.DataDir.mkdir();
		if (!VAR.configFile.exists()) {
			try {
				VAR.configFile.createNewFile();
				// A new config file gets its defaults written at once. The call at the end of
				// onEnable repeats this, which does no harm.
				API.checkConfig(VAR.config);
				VAR.log.info("[CCTV Camera] Config File successfully created!");
			} catch (IOException e) {
				VAR.log.severe("[CCTV Camera] An error occured creating the config.yml file. Please make a ticket of this error:\n");
				e.printStackTrace();
			}
		}
		// An existing file is loaded into the cache. Otherwise an empty file is created so that
		// later appends and reads find it.
		if (VAR.LinksFile.exists()) {
			VAR.log.info("[CCTV Camera] Getting Links...");
			API.getLinkLocations();
			VAR.log.info("[CCTV Camera] Links successfully added to array");
		} else {
			VAR.log.info("[CCTV Camera] Link file not found, Creating now...");
			try {
				VAR.LinksFile.createNewFile();
				VAR.log.info("[CCTV Camera] Link file successfully created!");
			} catch (IOException e) {
				VAR.log.info("[CCTV Camera] An error occured in Creating the Link File. Please make a ticket of this error :\n");
				e.printStackTrace();
			}
		}
		// Runs on every enable, so missing keys get their defaults while values already present
		// are kept.
		API.checkConfig(VAR.config);
		getServer().getPluginManager().registerEvents(this.eventListener, this);
	}

	@Override
	public void onDisable() {
		VAR.log.info("[CCTV Camera] Disabled!");
	}

	@Override
	public boolean onCommand(CommandSender cmdsender, Command command, String label, String[] args) {
		String cmd = command.getName().toLowerCase();
		Player sender;
		// Console senders are answered and still return true, so Bukkit prints no usage text.
		if (cmdsender instanceof Player) {
			sender = (Player) cmdsender;
		} else {
			cmdsender.sendMessage("You must be a player to use CCTV commands.");
			return true;
		}
		if (cmd.equals("cctv") && args.length > 0) {
			if (args[0].equalsIgnoreCase("create")) {
				// The session lock lets the sender through only if nobody holds it (empty string)
				// or the sender already holds it.
				if (!(VAR.playerUsing.equals(sender.getName()) || VAR.playerUsing.equals(""))) {
					sender.sendMessage(ChatColor.GOLD + "[CCTV Camera] " + ChatColor.RED + "Someone is currently setting up a camera. Please wait");
				} else {
					if (!sender.hasPermission("cctv.create")) {
						sender.sendMessage(ChatColor.RED + "You do not have permission");
						return true;
					}
					if (args.length > 1 && args[1].equalsIgnoreCase("camera")) {
						if (args.length > 2) {
							// "create" without "camera" or "screen" as its second argument sends
							// nothing and ends in the final return false.
							VAR.cameraCreateMode.add(sender.getName());
							VAR.cameraName = args[2];
							VAR.playerUsing = sender.getName();
							sender.sendMessage(ChatColor.GOLD + "[CCTV Camera] " + ChatColor.GREEN + "Please Left-Click a block to set it as camera '" + ChatColor.GOLD + args[2] + ChatColor.GREEN + "'");
							return true;

						} else {
							sender.sendMessage(ChatColor.RED + "Too Few Arguments; Usage - /cctv create camera <Name>");
							return true;
						}
					} else if (args.length > 1 && args[1].equalsIgnoreCase("screen")) {
						if (args.length > 2) {
							VAR.screenCreateMode.add(sender.getName());
							VAR.screenName = args[2];
							VAR.playerUsing = sender.getName();
							sender.sendMessage(ChatColor.GOLD + "[CCTV Camera] " + ChatColor.GREEN + "Please Right-Click a block to set it as screen '" + ChatColor.GOLD + args[2] + ChatColor.GREEN + "'");
							return true;

						} else {
							sender.sendMessage(ChatColor.RED + "Too Few Arguments; Usage - /cctv create screen <Name>");
							return true;
						}
					}

				}
			} else if (args[0].equalsIgnoreCase("link")) {
				// If another player holds the lock, nothing is sent and the method falls through
				// to return false.
				if (VAR.playerUsing.equals(sender.getName()) || VAR.playerUsing.equals("")) {
					if (sender.hasPermission("cctv.create")) {
						// Both locations must already be set by the earlier create steps, or no
						// link line is written.
						if (VAR.cameraLocation == null || VAR.screenLocation == null) {
							sender.sendMessage(ChatColor.RED + "Enter the first three commands in the order shown to you to avoid unwanted errors");
							return true;
						}
						API.addLink();
						sender.sendMessage(ChatColor.GOLD + "[CCTV Camera] " + ChatColor.GREEN + "Link Created! Rightclick the screen at any point to view the camera. To exit the camera type /cctv exit");
						// The whole session is cleared after the save, including DispensorFace, so
						// the next player can take the lock.
						VAR.cameraLocation = null;
						VAR.screenLocation = null;
						VAR.cameraName = "";
						VAR.screenName = "";
						VAR.playerUsing = "";
						VAR.DispensorFace = "";
						return true;
					} else {
						sender.sendMessage(ChatColor.RED + "You do not have permission");
						return true;
					}
				}
			} else if (args[0].equalsIgnoreCase("delete")) {
				// Deletion takes two steps. "link" only warns, while "confirm" enters delete mode
				// whether or not "link" was typed first.
				if (args.length > 1 && args[1].equalsIgnoreCase("link")) {
					sender.sendMessage(ChatColor.DARK_RED + "Are you sure you want to contine? If so, type /cctv delete confirm");
					return true;
				} else if (args.length > 1 && args[1].equalsIgnoreCase("confirm")) {
					sender.sendMessage(ChatColor.GOLD + "[CCTV Camera] " + ChatColor.RED + "Very well, left-click your screen or camera to delete the entire link, you will get back your blocks");
					VAR.linkDeleteMode.add(sender.getName());
					return true;
				}
			} else {
				// Returning false makes Bukkit show the command's usage message.
				return false;
			}
		} else {
			return false;
		}
		return false;
	}


}
