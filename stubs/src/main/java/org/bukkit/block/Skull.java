// Stand-in for the Bukkit API: the skull on a skull block, its kind and owner.
package org.bukkit.block;

import org.bukkit.Server;
import org.bukkit.SkullType;

public class Skull {
	private final Block block;
	private final SkullType type;
	private String owner;

	public Skull(Block block, SkullType type) {
		this.block = block;
		this.type = type;
	}

	public SkullType getSkullType() {
		return type;
	}

	public String getOwner() {
		return owner;
	}

	/**
	 * Applies at once; Bukkit's waits for update.
	 */
	public boolean setOwner(String owner) {
		this.owner = owner;
		return true;
	}

	public boolean update() {
		Server.show("skull at " + block.getLocation() + " is owned by " + owner);
		return true;
	}
}
