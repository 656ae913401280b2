/*
 * Bukkit event handlers that create, protect and remove no-chat signs and enforce them on chat and
 * movement. A sign is registered in NoChatSigns.signs and saved at once when its first line is
 * [NCS] or [NoChatSign], its second a range of at least 2, and its third true or false. Without
 * ncs.destroy, breaking or placing blocks next to a registered sign is cancelled, and so is
 * breaking the sign itself. Explosions unregister the signs they hit. Chat is cancelled when a
 * sign's cube contains the speaker, unless a player with ncs.override starts the message with
 * .ncs.
 */
package com.elberen.nochatsigns;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerMoveEvent;

public class NoChatSignListener implements Listener
{
	@SuppressWarnings("static-access")
	@EventHandler
	public void onSignPlace(SignChangeEvent event)
	{
		if (event.getPlayer().hasPermission("ncs.create"))
		{
			String[] lines = event.getLines();
			if (lines[0].equalsIgnoreCase("[NCS]") || 
					lines[0].equalsIgnoreCase("[NoChatSign]"))
			{
				boolean line1IsInteger = false;
				if (lines[2].equalsIgnoreCase("true") || lines[2].equalsIgnoreCase("false"))
				{
					boolean notifyPlayer = Boolean.parseBoolean(lines[2].toLowerCase());
					try 
					{
						int range = Integer.parseInt(lines[1].trim());
						// A range below 2 goes to the same handler as a non-number, so the marker
						// turns dark red and nothing is registered. Range 1 would accept only a
						// difference of 0 on every axis.
						if (range < 2) throw new NumberFormatException();
						line1IsInteger = true;
						// The aqua marker shows success on the sign itself. The new entry is
						// written to disk right away, not only on disable.
						event.setLine(0, ChatColor.AQUA + lines[0]);
						NoChatSigns.signs.add(new NoChatSign(event.getBlock(), range, notifyPlayer));
						NoChatSigns.saveSigns();
						event.getPlayer().sendMessage("[" + ChatColor.AQUA + "NoChatSigns" + ChatColor.WHITE + "] created NCS sign!");
					}
					catch (NumberFormatException nfe)
					{
						line1IsInteger = false;
						event.setLine(0, ChatColor.DARK_RED + lines[0]);
					}
					catch (Exception e)
					{
						line1IsInteger = false;
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onSignBreakByExplosion(EntityExplodeEvent event)
	{
		for (Block b : event.blockList())
		{
			for (int i=0; i<NoChatSigns.signs.size(); i++)
			{
				// The block above each exploded block is compared too, so a sign standing on a
				// destroyed block is also unregistered.
				Block blockAbove = b.getLocation().getWorld().getBlockAt((int)b.getLocation().getX(), (int)b.getLocation().getY() + 1, (int)b.getLocation().getZ());
				if (b.equals(NoChatSigns.signs.get(i).sign) || blockAbove.equals(NoChatSigns.signs.get(i).sign))
				{
					Bukkit.getLogger().info("[NoChatSigns] NoChatSign unregistered by explosion.");
					NoChatSigns.removeIndex(i);
				}
			}
		}		
	}
	
	@EventHandler
	public void onSignBreak(BlockBreakEvent event)
	{
		for (int i=0; i<NoChatSigns.signs.size(); i++)
		{
			final int signX1 = NoChatSigns.signs.get(i).sign.getX();
			final int signY1 = NoChatSigns.signs.get(i).sign.getY();
			final int signZ1 = NoChatSigns.signs.get(i).sign.getZ();
			final World pW = NoChatSigns.signs.get(i).sign.getWorld();
			// Breaking any of the six face-adjacent blocks needs ncs.destroy. Coordinates are
			// resolved in the sign's world.
			if (event.getBlock().equals(pW.getBlockAt(signX1 - 1, signY1, signZ1)) ||
					event.getBlock().equals(pW.getBlockAt(signX1 + 1, signY1, signZ1)) ||
					event.getBlock().equals(pW.getBlockAt(signX1, signY1 - 1, signZ1)) ||
					event.getBlock().equals(pW.getBlockAt(signX1, signY1 + 1, signZ1)) ||
					event.getBlock().equals(pW.getBlockAt(signX1, signY1, signZ1 - 1)) ||
					event.getBlock().equals(pW.getBlockAt(signX1, signY1, signZ1 + 1)))
			{
				if (!event.getPlayer().hasPermission("ncs.destroy")) event.setCancelled(true);
			}
			// Without permission the break is cancelled and update() writes the sign's state back
			// to the world, keeping its text.
			if (event.getBlock().equals(NoChatSigns.signs.get(i).sign))
			{
				if (!event.getPlayer().hasPermission("ncs.destroy")) 
				{
					event.setCancelled(true);
					BlockState si = event.getBlock().getState();
					si.update();
				}
				else
				{
					event.getPlayer().sendMessage("[" + ChatColor.AQUA + "NoChatSigns" + ChatColor.WHITE + "] removed NCS sign!");
					NoChatSigns.removeIndex(i);
				}
			}
		}
	}
	
	@EventHandler
	public void onBlockPlaceNearSign(BlockPlaceEvent event)
	{
		for (int i=0; i<NoChatSigns.signs.size(); i++)
		{
			final int signX1 = NoChatSigns.signs.get(i).sign.getX();
			final int signY1 = NoChatSigns.signs.get(i).sign.getY();
			final int signZ1 = NoChatSigns.signs.get(i).sign.getZ();
			final World pW = NoChatSigns.signs.get(i).sign.getWorld();
			// Placing a block next to a sign also needs ncs.destroy, using the same six-neighbour
			// test as breaking.
			if (event.getBlock().equals(pW.getBlockAt(signX1 - 1, signY1, signZ1)) ||
					event.getBlock().equals(pW.getBlockAt(signX1 + 1, signY1, signZ1)) ||
					event.getBlock().equals(pW.getBlockAt(signX1, signY1 - 1, signZ1)) ||
					event.getBlock().equals(pW.getBlockAt(signX1, signY1 + 1, signZ1)) ||
					event.getBlock().equals(pW.getBlockAt(signX1, signY1, signZ1 - 1)) ||
					event.getBlock().equals(pW.getBlockAt(signX1, signY1, signZ1 + 1)))
			{
				if (!event.getPlayer().hasPermission("ncs.destroy")) event.setCancelled(true);
			}
		}
	}
	
	@EventHandler
	public void onPlayerChat(PlayerChatEvent event)
	{
		if (event.getPlayer().hasPermission("ncs.override"))
		{
			// An override holder's message that starts with .ncs skips every zone check. replace
			// removes each occurrence of ".ncs ", not only the prefix.
			if (event.getMessage().startsWith(".ncs "))
			{
				String s = event.getMessage().replace(".ncs ", "");
				event.setMessage(s);
			}
			else checkForCancelled(event);
		}
		else checkForCancelled(event);
	}
	
	public void checkForCancelled(PlayerChatEvent event)
	{
		boolean cancelEvent = false;
		for (NoChatSign n : NoChatSigns.signs)
		{
			// Stops asking once one sign matches, so only the first matching sign sends its
			// warning.
			if (cancelEvent == false) cancelEvent = n.checkPlayer(event.getPlayer());
		}
		if (cancelEvent) event.setCancelled(true);
	}
	
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent event)
	{
		// A sign that removes itself in checkPlayerNotify changes the list this loop walks. Any
		// exception that follows is swallowed, which ends the pass for this move event.
		try {
			for (NoChatSign n : NoChatSigns.signs)
			{
				n.checkPlayerNotify(event.getPlayer());
			}
		}
		catch (Exception e){}
	}
}
