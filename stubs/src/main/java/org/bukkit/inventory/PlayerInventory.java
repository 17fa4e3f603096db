// Stand-in for the Bukkit API: a player's items, of which only clearing them is called.
package org.bukkit.inventory;

import org.bukkit.Server;

public class PlayerInventory {
	private final String owner;

	public PlayerInventory(String owner) {
		this.owner = owner;
	}

	public void clear() {
		Server.show(owner + "'s inventory is cleared");
	}
}
