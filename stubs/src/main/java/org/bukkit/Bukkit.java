// Stand-in for the Bukkit API: the static way to the one server that runs.
package org.bukkit;

import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	/**
	 * Replaced by every new Server; Bukkit's setServer refuses a second one.
	 */
	public static Server server;

	public static BukkitScheduler getScheduler() {
		return server.getScheduler();
	}
}
