package com.me4502.Shrines;

import org.bukkit.entity.Player;

/**
 * When a religion's shrines bless: always, by day (world time below 12000) or by night.
 */
public enum Requirement {
	NONE, DAY, NIGHT;

	public boolean isAvailable(Player player) {
		long time = player.getWorld().getTime();
		switch (this) {
		case DAY:
			// Exactly 12000 is night; day is 0 through 11999.
			return time < 12000;
		case NIGHT:
			return time >= 12000;
		default:
			return true;
		}
	}
}
