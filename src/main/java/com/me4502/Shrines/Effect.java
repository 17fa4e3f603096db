package com.me4502.Shrines;

/**
 * What a religion's shrines give its members in range: a potion effect, wither on hit, or a cure.
 */
public enum Effect {
	/**
	 * Config names match these in any letter case.
	 */
	REGENERATION, STRENGTH, RESISTANCE, FIRERESISTANCE, AQUABREATH, NIGHTVISION, WITHER, CURE
}
