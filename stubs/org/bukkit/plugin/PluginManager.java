// Stand-in for the Bukkit API: registers listeners' @EventHandler methods and passes each event to those that take its type.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager
{
	final List<Consumer<Event>> handlers = new ArrayList<Consumer<Event>>();

	public void registerEvents(Listener listener, JavaPlugin plugin)
	{
		for (Method m : listener.getClass().getMethods())
			if (m.isAnnotationPresent(EventHandler.class)) handlers.add(e -> {
				// Handlers run in registration order with no priority or ignoreCancelled filter,
				// unlike Bukkit's @EventHandler options.
				if (m.getParameterTypes()[0] == e.getClass()) try { m.invoke(listener, e); }
				catch (Exception x) { Bukkit.getLogger().log(Level.SEVERE, "Could not pass " + e.getClass().getSimpleName(), x.getCause()); }
			});
	}

	public <T extends Event> T callEvent(T event)
	{
		for (Consumer<Event> h : handlers) h.accept(event);
		return event;
	}
}
