// Stand-in for the Bukkit API: keeps listeners and hands each event to every @EventHandler method
// whose parameter accepts it.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
	private final List<Listener> listeners = new ArrayList<Listener>();

	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(listener);
	}

	/**
	 * Unlike Bukkit, this stub ignores handler priority and rethrows handler failures rather than
	 * logging them.
	 */
	public void callEvent(Event event) {
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				EventHandler handler = method.getAnnotation(EventHandler.class);
				if (handler == null || method.getParameterCount() != 1 || !method.getParameterTypes()[0].isInstance(event)
						|| handler.ignoreCancelled() && event.isCancelled())
					continue;
				try {
					method.invoke(listener, event);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException("a handler failed", e.getCause());
				}
			}
		}
	}
}
