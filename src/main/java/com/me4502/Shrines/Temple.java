/*
 * Reports whether a player stands inside a temple: in point1's world, with each floored block
 * coordinate between the corners'. With x corners 10 and 5, a player at x 10.9 floors to 10 and is
 * inside, but one at 11.0 is not.
 */
package com.me4502.Shrines;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * The box between two corners, in any order; its edges are inside.
 */
public class Temple {
	Location point1, point2;

	public Temple(Location point1, Location point2) {
		this.point1 = point1;
		this.point2 = point2;
	}

	public boolean isPlayerInArea(Player player) {
		Location loc = player.getLocation();
		return loc.getWorld().equals(point1.getWorld())
				&& between(loc.getBlockX(), point1.getBlockX(), point2.getBlockX())
				&& between(loc.getBlockY(), point1.getBlockY(), point2.getBlockY())
				&& between(loc.getBlockZ(), point1.getBlockZ(), point2.getBlockZ());
	}

	private static boolean between(int value, int a, int b) {
		return value >= Math.min(a, b) && value <= Math.max(a, b);
	}
}
