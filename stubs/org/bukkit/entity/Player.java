// Stand-in for the Bukkit API: an online player; messages to the player are printed.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.Location;

public class Player
{
	final String name;
	final Collection<String> permissions;
	Location location;
	public Player(String name, Location location, Collection<String> permissions) { this.name = name; this.location = location; this.permissions = permissions; }
	public String getDisplayName() { return name; }
	/**
	 * Only names given at join count, unlike Bukkit, which also applies permission defaults.
	 */
	public boolean hasPermission(String permission) { return permissions.contains(permission); }
	public void sendMessage(String message) { System.out.println("[to " + name + "] " + message); }
	public Location getLocation() { return location; }
	public void teleport(Location location) { this.location = location; }
}
