// Stand-in for the Bukkit API: a world and a point in it.
package org.bukkit;

public class Location {
	private final World world;
	private double x, y, z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public void setX(double x) {
		this.x = x;
	}

	public void setY(double y) {
		this.y = y;
	}

	public void setZ(double z) {
		this.z = z;
	}

	public int getBlockX() {
		return (int) Math.floor(x);
	}

	public int getBlockY() {
		return (int) Math.floor(y);
	}

	public int getBlockZ() {
		return (int) Math.floor(z);
	}

	public double distanceSquared(Location other) {
		if (world == null || world != other.world)
			throw new IllegalArgumentException("Cannot measure distance between worlds");
		return (x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z);
	}

	/**
	 * Prints the world name and block coordinates; Bukkit's Location text lists the exact fields,
	 * yaw and pitch.
	 */
	@Override
	public String toString() {
		return (world == null ? "?" : world.getName()) + " " + getBlockX() + " " + getBlockY() + " " + getBlockZ();
	}
}
