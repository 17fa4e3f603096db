// Stand-in for the Bukkit API: one block of a world; a skull block (144) keeps its skull.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;

public class Block {
	private final Location location;
	private int typeId;
	public Skull skull;

	public Block(Location location) {
		this.location = location;
	}

	public int getTypeId() {
		return typeId;
	}

	public boolean setTypeId(int typeId) {
		this.typeId = typeId;
		Server.show("block at " + location + " becomes " + typeId);
		return true;
	}

	/**
	 * Null without a skull; Bukkit's getState never is.
	 */
	public Skull getState() {
		return skull;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Location getLocation() {
		return location;
	}
}
