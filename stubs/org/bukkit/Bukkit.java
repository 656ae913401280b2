// Stand-in for the Bukkit API: the static way in to the running server.
package org.bukkit;

import java.util.logging.Logger;

public final class Bukkit
{
	static Server server;
	public static Server getServer() { return server; }
	public static World getWorld(String name) { return server.getWorld(name); }
	public static Logger getLogger() { return server.getLogger(); }
}
