// Stand-in for the Bukkit API: a player has moved.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerMoveEvent extends Event
{
	final Player player;
	public PlayerMoveEvent(Player player) { this.player = player; }
	public Player getPlayer() { return player; }
}
