// Stand-in for the Bukkit API: runs tasks after a delay, or every period, as ticks pass.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final Map<Runnable, long[]> tasks = new LinkedHashMap<Runnable, long[]>();
	private long now;

	public void runTaskLater(Plugin plugin, Runnable task, long delay) {
		runTaskTimer(plugin, task, delay, 0);
	}

	/**
	 * Unlike Bukkit, a period of zero runs once, and scheduling the same Runnable again replaces
	 * its earlier task.
	 */
	public void runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		tasks.put(task, new long[] { now + Math.max(1, delay), period });
	}

	public void tick() {
		now++;
		for (Map.Entry<Runnable, long[]> task : new ArrayList<Map.Entry<Runnable, long[]>>(tasks.entrySet())) {
			long[] when = task.getValue();
			if (when[0] > now)
				continue;
			if (when[1] > 0)
				when[0] += when[1];
			else
				tasks.remove(task.getKey());
			task.getKey().run();
		}
	}
}
