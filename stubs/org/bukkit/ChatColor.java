// Stand-in for the Bukkit API: colour codes, printed as the section sign and the code.
package org.bukkit;

public enum ChatColor
{
	AQUA('b'), RED('c'), WHITE('f'), DARK_RED('4');
	final char code;
	ChatColor(char code) { this.code = code; }
	public String toString() { return "\u00A7" + code; }
}
