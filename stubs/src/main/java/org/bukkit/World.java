// Stand-in for the Bukkit API: a world with a time of day and blocks.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public class World {
	private final String name;
	private final Map<String, Block> blocks = new HashMap<String, Block>();
	public long time;
	public ItemStack lastDropped;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public long getTime() {
		return time;
	}

	public Block getBlockAt(int x, int y, int z) {
		String key = x + " " + y + " " + z;
		if (!blocks.containsKey(key))
			blocks.put(key, new Block(new Location(this, x, y, z)));
		return blocks.get(key);
	}

	public void strikeLightningEffect(Location at) {
		Server.show("lightning strikes at " + at);
	}

	/**
	 * Only records and shows the drop; Bukkit spawns an item entity near the spot.
	 */
	public void dropItemNaturally(Location at, ItemStack item) {
		lastDropped = item;
		Server.show("dropped " + item + " at " + at);
	}
}
