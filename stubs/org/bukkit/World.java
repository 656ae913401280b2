// Stand-in for the Bukkit API: a world holds the type of each block, air where none was set.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World
{
	final String name;
	public final Map<String, Material> types = new HashMap<String, Material>();
	public World(String name) { this.name = name; }
	public String getName() { return name; }
	public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }
	public Block getBlockAt(Location l) { return getBlockAt((int) Math.floor(l.x), (int) Math.floor(l.y), (int) Math.floor(l.z)); }
}
