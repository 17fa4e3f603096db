// Stand-in for the Bukkit API: a player's items.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;

public class PlayerInventory {
	private final String owner;
	public final List<ItemStack> items = new ArrayList<ItemStack>();

	public PlayerInventory(String owner) {
		this.owner = owner;
	}

	public void clear() {
		items.clear();
		Server.show(owner + "'s inventory is cleared");
	}
}
