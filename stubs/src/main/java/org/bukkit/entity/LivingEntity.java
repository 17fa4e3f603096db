// Stand-in for the Bukkit API: an entity with health and potion effects; a player whose health
// runs out dies.
package org.bukkit.entity;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LivingEntity extends Entity {
	public double health = getMaxHealth();
	/**
	 * Effects here never wear off, so a type once added blocks later unforced adds; Bukkit's
	 * effects end when their ticks run out.
	 */
	public final Map<PotionEffectType, PotionEffect> effects = new HashMap<PotionEffectType, PotionEffect>();

	public LivingEntity(String name, Location location) {
		super(name, location);
	}

	public double getMaxHealth() {
		return 20;
	}

	public boolean isDead() {
		return health <= 0;
	}

	public boolean isValid() {
		return !isDead();
	}

	public void damage(double amount) {
		if (isDead())
			return;
		health = Math.max(0, health - amount);
		Server.show(name + " takes " + amount + " damage");
		if (isDead() && this instanceof Player) {
			Server.show(name + " dies");
			Bukkit.server.getPluginManager().callEvent(new PlayerDeathEvent((Player) this));
		}
	}

	public boolean addPotionEffect(PotionEffect effect) {
		return addPotionEffect(effect, false);
	}

	public boolean addPotionEffect(PotionEffect effect, boolean force) {
		if (!force && effects.containsKey(effect.type))
			return false;
		effects.put(effect.type, effect);
		Server.show(name + " gets " + effect.type + " for " + effect.duration + " ticks at amplifier " + effect.amplifier);
		return true;
	}
}
