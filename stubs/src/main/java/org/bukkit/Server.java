// Stand-in for the Bukkit server: no Minecraft server, only the host's part. It loads the plug-in
// that plugin.yml names, keeps one world ("world") and the players in it, delivers events, passes
// ticks, and reads typed lines, one player's action each, from standard input (see the README).
// Whatever a player would see or the world would show is shown as one line and kept in seen.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.block.Block;
import org.bukkit.block.Skull;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	public static final List<String> seen = new ArrayList<String>();
	public final World world = new World("world");
	public final JavaPlugin plugin;
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Properties lastPlayed = new Properties();
	private final File lastPlayedFile;

	public static void show(String line) {
		System.out.println(line);
		seen.add(line);
	}

	/** Starts a server in folder: the plug-in's data folder is plugins/NAME in it. */
	public Server(File folder) throws Exception {
		seen.clear();
		Bukkit.server = this;
		lastPlayedFile = new File(folder, "players.properties");
		if (lastPlayedFile.exists())
			try (Reader in = new FileReader(lastPlayedFile)) {
				lastPlayed.load(in);
			}
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
		plugin.server = this;
		plugin.dataFolder = new File(folder, "plugins/" + description.get("name"));
		plugin.logger = Logger.getAnonymousLogger();
		plugin.logger.setUseParentHandlers(false);
		// Records become one shown line with their level and message; Bukkit's plug-in logger also
		// prefixes the plug-in's name.
		plugin.logger.addHandler(new Handler() {
			public void publish(LogRecord record) {
				show("[" + record.getLevel() + "] " + record.getMessage() + (record.getThrown() == null ? "" : ": " + record.getThrown()));
			}

			public void flush() {
			}

			public void close() {
			}
		});
		// Only onEnable runs; a Bukkit server calls the plug-in's onLoad before it.
		plugin.onEnable();
	}

	public World getWorld(String name) {
		// Only the world named world exists, so any other name, nether included, gives null.
		return world.getName().equals(name) ? world : null;
	}

	public Player[] getOnlinePlayers() {
		return players.values().toArray(new Player[0]);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public int broadcastMessage(String message) {
		show("[broadcast] " + message);
		return players.size();
	}

	public OfflinePlayer getOfflinePlayer(String name) {
		return new OfflinePlayer(Long.parseLong(lastPlayed.getProperty(name, "0")));
	}

	/** Does what one typed line says; a line that cannot be read gets a complaint. */
	public void run(String line) {
		String[] word = line.trim().split("\\s+");
		try {
			if (word[0].equals("join")) {
				join(word[1]);
			} else if (word[0].equals("move")) {
				Player player = player(word[1]);
				Location from = player.location;
				player.location = new Location(world, Double.parseDouble(word[2]), Double.parseDouble(word[3]), Double.parseDouble(word[4]));
				if (call(new PlayerMoveEvent(player)))
					player.location = from;
			} else if (word[0].equals("wait")) {
				for (int i = Integer.parseInt(word[1]); i > 0; i--) {
					world.time = (world.time + 1) % 24000;
					scheduler.tick();
				}
			} else if (word[0].equals("time")) {
				world.time = Long.parseLong(word[1]);
			} else if (word[0].equals("hit") || word[0].equals("shoot")) {
				Player attacker = player(word[1]);
				boolean shot = word[0].equals("shoot");
				hurt(new EntityDamageByEntityEvent(shot ? new Projectile(attacker) : attacker, player(word[2]),
						shot ? DamageCause.PROJECTILE : DamageCause.ENTITY_ATTACK, 1));
			} else if (word[0].equals("hurt")) {
				hurt(new EntityDamageEvent(player(word[1]), DamageCause.valueOf(word[2]), 1));
			} else if (word[0].equals("chat")) {
				// The chat event is delivered on this same thread; Bukkit fires
				// AsyncPlayerChatEvent for players off the main thread.
				AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(player(word[1]));
				if (!call(chat))
					show("[chat] " + String.format(chat.getFormat(), word[1], line.trim().split("\\s+", 3)[2]));
			} else if (word[0].equals("die")) {
				player(word[1]).damage(player(word[1]).health);
			} else if (word[0].equals("place")) {
				ItemStack item = world.lastDropped;
				if (item == null)
					throw new IllegalArgumentException("nothing was dropped");
				Block block = block(word);
				if (item.getTypeId() == 397)
					block.skull = new Skull(block, SkullType.values()[item.getDurability()]);
				block.setTypeId(item.getTypeId() == 397 ? 144 : item.getTypeId());
				if (call(new BlockPlaceEvent(block, item)))
					block.setTypeId(0);
			} else if (word[0].equals("break")) {
				Block block = block(word);
				if (!call(new BlockBreakEvent(block)))
					block.setTypeId(0);
			} else if (!word[0].isEmpty()) {
				throw new IllegalArgumentException("no such action");
			}
		} catch (RuntimeException e) {
			show("cannot do '" + line + "': " + e);
		}
	}

	private void join(String name) {
		// Joining again, even after dying, puts a new player at full health at 0 64 0; no quit or
		// respawn event is sent, as Bukkit would send.
		Player player = new Player(name, new Location(world, 0, 64, 0), lastPlayed.containsKey(name));
		lastPlayed.setProperty(name, String.valueOf(System.currentTimeMillis()));
		try (Writer out = new FileWriter(lastPlayedFile)) {
			lastPlayed.store(out, "last play of each player, in milliseconds");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		players.put(name, player);
		show(name + " joins at " + player.location);
		call(new PlayerJoinEvent(player));
	}

	private Player player(String name) {
		if (!players.containsKey(name))
			throw new IllegalArgumentException(name + " is not online");
		return players.get(name);
	}

	private Block block(String[] word) {
		player(word[1]);
		return world.getBlockAt(Integer.parseInt(word[2]), Integer.parseInt(word[3]), Integer.parseInt(word[4]));
	}

	private void hurt(EntityDamageEvent event) {
		if (!call(event))
			((LivingEntity) event.getEntity()).damage(event.damage);
	}

	/** Delivers the event to the plug-in; true when it was cancelled. */
	private boolean call(Event event) {
		pluginManager.callEvent(event);
		return event.isCancelled();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;)
			server.run(line);
		server.plugin.onDisable();
	}
}
