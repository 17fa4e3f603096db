// Stand-in for the Bukkit API: what the server remembers of a player by name.
package org.bukkit;

public class OfflinePlayer {
	private final long lastPlayed;

	public OfflinePlayer(long lastPlayed) {
		this.lastPlayed = lastPlayed;
	}

	public long getLastPlayed() {
		return lastPlayed;
	}
}
