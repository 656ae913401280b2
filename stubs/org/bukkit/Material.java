// Stand-in for the Bukkit API: block types of the API generation with SIGN_POST and WALL_SIGN.
package org.bukkit;

public enum Material
{
	AIR, STONE, DIRT, SIGN, SIGN_POST, WALL_SIGN
}
