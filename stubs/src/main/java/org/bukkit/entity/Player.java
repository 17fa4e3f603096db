// Stand-in for the Bukkit API: a player who is online; messages to them are shown with their name.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.inventory.PlayerInventory;

public class Player extends LivingEntity {
	private final boolean playedBefore;
	private final PlayerInventory inventory = new PlayerInventory(name);

	public Player(String name, Location location, boolean playedBefore) {
		super(name, location);
		this.playedBefore = playedBefore;
	}

	public boolean hasPlayedBefore() {
		return playedBefore;
	}

	public void sendMessage(String message) {
		Server.show("[to " + name + "] " + message);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public void setExp(float exp) {
		Server.show(name + "'s exp is set to " + exp);
	}

	/**
	 * Always true here; Bukkit can refuse a teleport.
	 */
	public boolean teleport(Location to) {
		location = to;
		Server.show(name + " is teleported to " + to);
		return true;
	}
}
