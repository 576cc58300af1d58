// Stand-in for a Minecraft server's console: it loads one plugin jar as a server does (plugin.yml, main class,
// enable), keeps one world "world" and its players, and reads one line at a time (see README):
// it does the server's part of each line and prints every message a player gets as "[Name] text".
package stub;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.yaml.snakeyaml.Yaml;

public class Console implements Server {

	private final PrintStream out;
	private final World world = new World("world");
	private final Map<String, Visitor> players = new LinkedHashMap<String, Visitor>();
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private JavaPlugin plugin;

	private final CommandSender console = new CommandSender() {
		public String getName() {
			return "console";
		}

		public void sendMessage(String message) {
			out.println("[console] " + ChatColor.stripColor(message));
		}

		public boolean hasPermission(String node) {
			return true;
		}
	};

	private Console(PrintStream out) {
		this.out = out;
	}

	// java -jar stubs.jar PLUGIN.jar, in the server's folder
	public static void main(String[] args) throws Exception {
		run(new File(args[0]).toURI().toURL(), new BufferedReader(new InputStreamReader(System.in)), System.out);
	}

	public static void run(URL pluginJar, BufferedReader in, PrintStream out) throws Exception {
		Console server = new Console(out);
		Bukkit.setServer(server);
		server.load(pluginJar);
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			try {
				if (!line.trim().isEmpty()) {
					server.handle(line.trim());
				}
			} catch (Exception e) {
				out.println("Error: " + e.getMessage() + (e.getCause() == null ? "" : ": " + e.getCause()));
			}
		}
		server.plugin.onDisable();
	}

	@SuppressWarnings("unchecked")
	private void load(URL pluginJar) throws Exception {
		new File("plugins").mkdir();
		URLClassLoader loader = new URLClassLoader(new URL[] { pluginJar }, Console.class.getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		for (Map.Entry<String, Map<String, Object>> c : declared.entrySet()) {
			commands.put(c.getKey(), new Command(c.getKey(), (String) c.getValue().get("usage")));
		}
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, (String) description.get("name"));
		plugin.onEnable();
	}

	private void handle(String line) {
		String[] w = line.split(" +");
		if (w[0].equals("set")) {
			String[] type = w[4].split(":");
			Material material = Material.getMaterial(type[0]);
			if (material == null) {
				throw new IllegalArgumentException("no material " + type[0]);
			}
			block(w).setTypeIdAndData(material.getId(), type.length > 1 ? Byte.parseByte(type[1]) : 0, false);
		} else if (w[0].equals("get")) {
			Block block = block(w);
			out.println(block.getType() + ":" + block.getData());
		} else if (w[0].equals("console")) {
			command(console, line.substring(line.indexOf('/')));
		} else {
			player(w[0], w, line);
		}
	}

	private void player(String name, String[] w, String line) {
		if (!players.containsKey(name)) {
			players.put(name, new Visitor(name, new Location(world, 0, 64, 0)));
		}
		Visitor player = players.get(name);
		String what = w[1];
		if (what.startsWith("/")) {
			PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, line.substring(line.indexOf('/')));
			pluginManager.callEvent(event);
			if (!event.isCancelled()) {
				command(player, event.getMessage());
			}
		} else if (what.equals("left") || what.equals("right")) {
			boolean air = w[2].equals("air");
			Action action = what.equals("left") ? Action.LEFT_CLICK_BLOCK : air ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK;
			pluginManager.callEvent(new PlayerInteractEvent(player, action, air ? null : block(Arrays.copyOfRange(w, 1, 5))));
		} else if (what.equals("move")) {
			Location from = player.getLocation();
			Location to = new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), from.getYaw(), from.getPitch());
			PlayerMoveEvent event = new PlayerMoveEvent(player, from, to);
			player.teleported = false;
			pluginManager.callEvent(event);
			if (!event.isCancelled() && !player.teleported) {
				player.location = to;
			}
		} else if (what.equals("break")) {
			BlockBreakEvent event = new BlockBreakEvent(block(Arrays.copyOfRange(w, 1, 5)), player);
			pluginManager.callEvent(event);
			if (!event.isCancelled()) {
				event.getBlock().breakNaturally();
			}
		} else if (what.equals("hurt")) {
			EntityDamageEvent event = new EntityDamageEvent(player);
			pluginManager.callEvent(event);
			if (!event.isCancelled()) {
				out.println(name + " is hurt");
			}
		} else if (what.equals("quit")) {
			pluginManager.callEvent(new PlayerQuitEvent(player));
			players.remove(name);
		} else if (what.equals("op")) {
			player.op = true;
		} else if (what.equals("perm")) {
			player.permissions.add(w[2]);
		} else if (what.equals("status")) {
			List<String> hiddenFrom = new ArrayList<String>();
			for (Visitor other : players.values()) {
				if (other.hidden.contains(player)) {
					hiddenFrom.add(other.name);
				}
			}
			Location l = player.location;
			out.println(name + " at " + l.getX() + " " + l.getY() + " " + l.getZ() + " yaw " + l.getYaw() + "; effects " + player.effects + "; hidden from " + hiddenFrom);
		} else {
			throw new IllegalArgumentException("unknown line: " + line);
		}
	}

	// the block at w[1] w[2] w[3]
	private Block block(String[] w) {
		return world.getBlockAt(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
	}

	private void command(CommandSender sender, String message) {
		String[] words = message.substring(1).trim().split(" +");
		Command command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
		} else if (!plugin.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
			sender.sendMessage(command.getUsage().replace("<command>", words[0]));
		}
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return players.values();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	private class Visitor implements Player {

		private final String name;
		private Location location;
		private boolean op;
		private boolean teleported;
		private final Set<String> permissions = new HashSet<String>();
		private final Set<Player> hidden = new HashSet<Player>(); // the players this one cannot see
		private final List<PotionEffect> effects = new ArrayList<PotionEffect>();

		Visitor(String name, Location location) {
			this.name = name;
			this.location = location;
		}

		public String getName() {
			return name;
		}

		public void sendMessage(String message) {
			out.println("[" + name + "] " + ChatColor.stripColor(message));
		}

		/**
		 * Ops here get every node and others only the nodes added by a perm line; in Bukkit a
		 * node's declared default decides, so a default-true node holds for everyone and a
		 * default-false one not even for ops.
		 */
		public boolean hasPermission(String node) {
			return op || permissions.contains(node);
		}

		public Location getLocation() {
			return location.clone();
		}

		/**
		 * Moves at once and always returns true; Bukkit first fires a PlayerTeleportEvent and
		 * returns false when a handler cancels it.
		 */
		public boolean teleport(Location to) {
			location = to.clone();
			teleported = true;
			return true;
		}

		public void hidePlayer(Player player) {
			hidden.add(player);
		}

		public void showPlayer(Player player) {
			hidden.remove(player);
		}

		/**
		 * Every effect is appended and true returned, even when one of the same type is already
		 * active, where Bukkit's one-argument form returns false and keeps the old effect.
		 */
		public boolean addPotionEffect(PotionEffect effect) {
			return effects.add(effect);
		}
	}
}
