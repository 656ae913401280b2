/*
 * Holds one registered no-chat sign: its block, its cube range and whether players get enter and
 * leave messages. The listener calls checkPlayer on chat and checkPlayerNotify on movement.
 * checkPlayerNotify keeps each player's inside or outside state in inArea, so a message goes out
 * only when that state flips. It also drops this entry from the shared NoChatSigns.signs list when
 * the block at its location is no longer a sign type.
 */
package com.elberen.nochatsigns;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class NoChatSign 
{
	Block sign;
	int range;
	boolean notifyPlayer;
	/**
	 * Keyed by display name. A missing key counts as outside and is filled with false on the first
	 * check.
	 */
	public Map<String, Boolean> inArea = new HashMap<String, Boolean>();
	
	public NoChatSign(Block sign, int range, boolean notifyPlayer)
	{
		this.sign = sign;
		this.range = range;
		this.notifyPlayer = notifyPlayer;
	}
	
	/**
	 * Sends the warning and returns true when the player is inside the cube. The listener uses
	 * true to cancel the chat message.
	 */
	public boolean checkPlayer(Player player)
	{
		if (checkDistance(player)) 
		{
			player.sendMessage(ChatColor.RED + "You may not chat here!");
			return true;
		}
		else 
		{
			return false;
		}
	}
	
	public void checkPlayerNotify(Player player)
	{
		if (notifyPlayer)
		{
			if (inArea.get(player.getDisplayName()) == null)
				inArea.put(player.getDisplayName(), false);
			
			if (checkDistance(player))
			{
				// Fires only on the outside-to-inside change, so moving around within the zone
				// stays silent.
				if (inArea.get(player.getDisplayName()) == false)
				{
					player.sendMessage("[" + ChatColor.AQUA + "NoChatSigns" + ChatColor.WHITE + "] You are now in a no-chat zone!");
					inArea.put(player.getDisplayName(), true);
				}
			}
			else
			{
				if (inArea.get(player.getDisplayName()) == true)
				{
					player.sendMessage("[" + ChatColor.AQUA + "NoChatSigns" + ChatColor.WHITE + "] You have left the no-chat zone!");
					inArea.put(player.getDisplayName(), false);
				}
			}
		}
		// CHECK FOR BROKEN SIGNS
		World blockWorld = Bukkit.getServer().getWorld(sign.getWorld().getName());
		if (blockWorld.getBlockAt(sign.getLocation()).getType().equals(Material.SIGN_POST) || blockWorld.getBlockAt(sign.getLocation()).getType().equals(Material.WALL_SIGN) || blockWorld.getBlockAt(sign.getLocation()).getType().equals(Material.SIGN));
		else
		{
			// Finds this object in the shared list and unregisters it through removeIndex, which
			// also rewrites signs.yml.
			for (int i=0; i<NoChatSigns.signs.size(); i++)
			{
				NoChatSign ncs = NoChatSigns.signs.get(i);
				if (ncs.equals(this))
				{
					NoChatSigns.removeIndex(i);
					Bukkit.getLogger().info("Removed sign with corrupt data @ " + sign.getX() + " " + sign.getY() + " " + sign.getZ());
				}
			}
		}
	}
	
	/**
	 * The zone is a cube. Each axis difference must lie strictly within range, so range 5 accepts
	 * -4 to 4. Player coordinates round down, so -0.5 becomes -1. A player in another
	 * world is always outside.
	 */
	private boolean checkDistance(Player player)
	{
		Location playerLocation = player.getLocation();
		Location signLocation = sign.getLocation();
		if (playerLocation.getWorld().equals(signLocation.getWorld()))
		{
			// The sign's coordinates come from a block, so the cast is exact. With the sign at
			// x=10, a player at 14.7 gives a difference of 4, inside range 5, while a player at
			// 15.0 gives 5, outside.
			int locationDiffX = (int) Math.floor(playerLocation.getX()) - (int) signLocation.getX();
			int locationDiffY = (int) Math.floor(playerLocation.getY()) - (int) signLocation.getY();
			int locationDiffZ = (int) Math.floor(playerLocation.getZ()) - (int) signLocation.getZ();
			if (locationDiffX < range && locationDiffX > -range &&
					locationDiffY < range && locationDiffY > -range &&
					locationDiffZ < range && locationDiffZ > -range)
			{
				return true;
			}
			else return false;
		}
		return false;
	}
}
