// Stand-in for the game server's API: not the real server.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

/** Finds @EventHandler methods and calls them in priority order. */
public class PluginManager {
	private final List<Object[]> handlers = new ArrayList<Object[]>();
	public final Map<String, Plugin> plugins = new HashMap<String, Plugin>();

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method m : listener.getClass().getMethods()) {
			if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1
					&& Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
				handlers.add(new Object[] { listener, m });
			}
		}
		handlers.sort(Comparator.comparingInt(h -> ((Method) h[1]).getAnnotation(EventHandler.class).priority().ordinal()));
	}

	/** Host side: the listeners registered, in order. */
	public List<Listener> getListeners() {
		List<Listener> listeners = new ArrayList<Listener>();
		for (Object[] h : handlers) {
			if (!listeners.contains(h[0])) {
				listeners.add((Listener) h[0]);
			}
		}
		return listeners;
	}

	/** A handler that throws is reported and the others still run, as on a server. */
	public void callEvent(Event event) {
		for (Object[] h : new ArrayList<Object[]>(handlers)) {
			Method m = (Method) h[1];
			// A teleport has its own handler list: handlers declared for PlayerMoveEvent do not get it.
			if (m.getParameterTypes()[0].isInstance(event) && !(event instanceof PlayerTeleportEvent && m.getParameterTypes()[0] == PlayerMoveEvent.class)
					&& !(m.getAnnotation(EventHandler.class).ignoreCancelled()
					&& event instanceof Cancellable && ((Cancellable) event).isCancelled())) {
				try {
					m.invoke(h[0], event);
				} catch (InvocationTargetException e) {
					System.err.println("Could not pass " + event.getClass().getSimpleName() + " to " + m + ": " + e.getCause());
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
