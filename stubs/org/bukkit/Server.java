// Stand-in for the game server: one world "world", kept in world.txt across restarts; loads the plug-in that plugin.yml names
// and fires the game's events for the player actions read from standard input, one a line (see README).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server
{
	static final Logger log = Logger.getLogger("Server");
	static
	{
		log.setUseParentHandlers(false);
		log.addHandler(new Handler()
		{
			public void publish(LogRecord r) { System.out.println("[" + r.getLevel() + "] " + r.getMessage()); }
			public void flush() {}
			public void close() {}
		});
	}
	static final File worldFile = new File("world.txt");
	final World world = new World("world");
	final Map<String, Player> players = new HashMap<String, Player>();
	final PluginManager pluginManager = new PluginManager();
	JavaPlugin plugin;

	public Server() throws IOException
	{
		Bukkit.server = this;
		if (worldFile.exists()) for (String line : Files.readAllLines(worldFile.toPath()))
		{
			String[] p = line.split(" ");
			block(p, 0).setType(Material.valueOf(p[3]));
		}
	}

	public Logger getLogger() { return log; }
	public PluginManager getPluginManager() { return pluginManager; }
	public World getWorld(String name) { return world.getName().equals(name) ? world : null; }

	/** Loads the plug-in as a server does: plugin.yml names the main class. */
	public void enable() throws Exception
	{
		PluginDescriptionFile description = new PluginDescriptionFile(Server.class.getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description);
		plugin.onEnable();
	}

	public void stop() throws IOException
	{
		plugin.onDisable();
		List<String> lines = new ArrayList<String>();
		for (Map.Entry<String, Material> e : world.types.entrySet()) lines.add(e.getKey() + " " + e.getValue());
		Files.write(worldFile.toPath(), lines);
	}

	public Player join(String name, String... permissions)
	{
		Player p = new Player(name, new Location(world, 0.5, 64, 0.5), Arrays.asList(permissions));
		players.put(name, p);
		return p;
	}

	Block block(String[] a, int i) { return world.getBlockAt(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2])); }

	Player player(String name)
	{
		Player p = players.get(name);
		if (p == null) throw new IllegalArgumentException("no player named " + name + " is online");
		return p;
	}

	/** Carries out one action line and returns the event it fired, if any. */
	public Event act(String line)
	{
		String[] a = line.trim().split(" +");
		Block b;
		Event e;
		Player p;
		switch (a[0])
		{
			case "": return null;
			case "join": join(a[1], Arrays.copyOfRange(a, 2, a.length)); return null;
			case "setblock": block(a, 1).setType(Material.valueOf(a[4].toUpperCase())); return null;
			case "explode":
				EntityExplodeEvent x = pluginManager.callEvent(new EntityExplodeEvent(new ArrayList<Block>(Arrays.asList(block(a, 1)))));
				// Only the one named block goes in the list, unlike a game explosion, whose event
				// lists every block it would destroy.
				if (!x.isCancelled()) for (Block d : x.blockList()) d.setType(Material.AIR);
				return x;
			case "move":
				p = player(a[1]);
				p.teleport(new Location(world, Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4])));
				// The player is moved before the event, which carries no from or to location; in
				// Bukkit a cancelled PlayerMoveEvent keeps the player at the from location, but
				// cancelling here moves nothing back.
				return pluginManager.callEvent(new PlayerMoveEvent(p));
			case "chat":
				PlayerChatEvent c = pluginManager.callEvent(new PlayerChatEvent(player(a[1]), line.trim().split(" +", 3)[2]));
				System.out.println(c.isCancelled() ? "(chat of " + a[1] + " cancelled)" : "<" + a[1] + "> " + c.getMessage());
				return c;
			case "sign":
				p = player(a[1]);
				String[] lines = {"", "", "", ""};
				System.arraycopy(a, 5, lines, 0, Math.min(4, a.length - 5));
				(b = block(a, 2)).setType(Material.SIGN_POST);
				SignChangeEvent s = pluginManager.callEvent(new SignChangeEvent(b, p, lines));
				System.out.println("sign: " + String.join(" | ", s.getLines()));
				return s;
			case "place":
				p = player(a[1]);
				BlockState before = (b = block(a, 2)).getState();
				b.setType(a.length > 5 ? Material.valueOf(a[5].toUpperCase()) : Material.STONE);
				if ((e = pluginManager.callEvent(new BlockPlaceEvent(b, p))).isCancelled()) before.update();
				System.out.println("block: " + b.getType());
				return e;
			case "break":
				if (!(e = pluginManager.callEvent(new BlockBreakEvent(b = block(a, 2), player(a[1])))).isCancelled()) b.setType(Material.AIR);
				System.out.println("block: " + b.getType());
				return e;
			default: throw new IllegalArgumentException("unknown action " + a[0]);
		}
	}

	public static void main(String[] args) throws Exception
	{
		Server server = new Server();
		server.enable();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");)
		{
			try { server.act(line); }
			catch (Exception e) { System.out.println("Cannot do \"" + line + "\": " + e); }
		}
		server.stop();
	}
}
