package com.me4502.Shrines;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class Shrine {
	Location point;

	public Shrine(Location point) {
		this.point = point;
	}

	/**
	 * A member is in range in the shrine's world, within shrine-effect-distance blocks of it.
	 */
	public boolean isPlayerAvailable(Religion religion, Player player) {
		int distance = Shrines.instance.config.shrineDistance;
		// The world check must come first, as distanceSquared throws across worlds. Squares avoid
		// a root: distance 50 allows 2500.
		return religion.isAMember(player) && player.getWorld().equals(point.getWorld())
				&& point.distanceSquared(player.getLocation()) <= distance * distance;
	}
}
