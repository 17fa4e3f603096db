// Stand-in for the Bukkit API: the potion effect types the plug-in gives.
package org.bukkit.potion;

public enum PotionEffectType {
	REGENERATION, INCREASE_DAMAGE, DAMAGE_RESISTANCE, FIRE_RESISTANCE, WATER_BREATHING, NIGHT_VISION, WITHER
}
