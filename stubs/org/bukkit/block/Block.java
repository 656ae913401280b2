// Stand-in for the Bukkit API: a position in a world; its type is read from and written to the world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block
{
	final World world;
	final int x, y, z;
	final String key;
	public Block(World world, int x, int y, int z) { this.world = world; this.x = x; this.y = y; this.z = z; key = x + " " + y + " " + z; }
	public World getWorld() { return world; }
	public int getX() { return x; }
	public int getY() { return y; }
	public int getZ() { return z; }
	public Location getLocation() { return new Location(world, x, y, z); }
	public Material getType() { Material m = world.types.get(key); return m == null ? Material.AIR : m; }
	public void setType(Material type) { world.types.put(key, type); }
	public BlockState getState() { return new BlockState(this, getType()); }
	public boolean equals(Object o) { return o instanceof Block && ((Block) o).world == world && ((Block) o).key.equals(key); }
	public int hashCode() { return key.hashCode(); }
}
