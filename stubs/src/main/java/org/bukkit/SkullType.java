// Stand-in for the Bukkit API: kinds of skull, in the order of a head item's data value.
package org.bukkit;

public enum SkullType {
	SKELETON, WITHER, ZOMBIE, PLAYER, CREEPER
}
