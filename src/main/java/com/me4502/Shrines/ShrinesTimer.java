/*
 * Gives buffs on each run to every online player who is alive and valid, based on their religion.
 * Only the first religion that lists the player is used. Its effects are applied only when the
 * religion's requirement is met and the player is available at one or more of its shrines.
 */
package com.me4502.Shrines;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class ShrinesTimer implements Runnable
{

	@SuppressWarnings("deprecation")
	@Override
	public void run()
	{
		for (Player player : Shrines.instance.getServer().getOnlinePlayers())
		{
			if(player.isDead() || !player.isValid())
				continue;

			religioncycle:
				for (Religion religion : Shrines.instance.config.religions)
				{
					if (religion.isAMember(player))
					{
						boolean inShrineRange = false;
						for (Shrine shrine : religion.shrines)
						{
							// Unlike the damage handler, this loop does not stop at the first
							// shrine in range.
							if (shrine.isPlayerAvailable(religion, player))
								inShrineRange = true;
						}
						if (religion.requirement.isAvailable(player)
								&& inShrineRange)
						{
							for (Effect eff : religion.effects)
							{
								switch (eff)
								{
								case REGENERATION:
									// Each buff lasts 100 ticks (five seconds) at amplifier 0. The
									// true flag forces it over any existing effect of that type,
									// so running again within five seconds keeps it from lapsing.
									player.addPotionEffect(new PotionEffect(
											PotionEffectType.REGENERATION,
											20 * 5, 0), true);
									break;
								case STRENGTH:
									player.addPotionEffect(new PotionEffect(
											PotionEffectType.INCREASE_DAMAGE,
											20 * 5, 0), true);
									break;
								case RESISTANCE:
									player.addPotionEffect(new PotionEffect(
											PotionEffectType.DAMAGE_RESISTANCE,
											20 * 5, 0), true);
									break;
								case FIRERESISTANCE:
									player.addPotionEffect(new PotionEffect(
											PotionEffectType.FIRE_RESISTANCE,
											20 * 5, 0), true);
									break;
								case AQUABREATH:
									player.addPotionEffect(new PotionEffect(
											PotionEffectType.WATER_BREATHING,
											20 * 5, 0), true);
									break;
								case NIGHTVISION:
									player.addPotionEffect(new PotionEffect(
											PotionEffectType.NIGHT_VISION,
											20 * 5, 0), true);
									break;
								}
							}
						}
						// Only the first religion the player belongs to is considered
						break religioncycle;
					}
				}
		}
	}

}
