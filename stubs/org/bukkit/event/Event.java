// Stand-in for the Bukkit API: an event that listeners may cancel.
package org.bukkit.event;

public abstract class Event
{
	boolean cancelled;
	public boolean isCancelled() { return cancelled; }
	public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
