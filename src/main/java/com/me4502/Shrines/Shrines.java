/*
 * Starts the plug-in: it publishes itself as instance, loads config.yml, optionally prunes stale
 * religion members, saves, then registers the listener and a timer firing every shrinesTickTime
 * ticks. instance and config must be set first, since Shrine reads Shrines.instance.config.
 */
package com.me4502.Shrines;

import java.io.File;
import java.util.Iterator;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Shrines extends JavaPlugin
{
	public static Shrines instance;

	public ShrinesConfiguration config;

	@SuppressWarnings("deprecation")
	@Override
	public void onEnable()
	{
		instance = this;
		getDataFolder().mkdirs();
		config = new ShrinesConfiguration(this, new File(getDataFolder(), "config.yml"), new YamlConfiguration());
		config.loadConfig();

		// A member who never played, or last played too many days ago, leaves their religion.
		if (config.removeOldMembers)
		{
			for (Religion rel : config.religions)
			{
				// Iterator removal lets the list shrink mid-walk.
				Iterator<String> members = rel.members.iterator();
				while (members.hasNext())
				{
					long lastPlayed = getServer().getOfflinePlayer(members.next()).getLastPlayed();
					// 24L keeps the product in long: 30 days is 2,592,000,000 ms, beyond int
					// range.
					if (System.currentTimeMillis() - lastPlayed > config.removeOldMembersDays * 24L * 60 * 60 * 1000)
						members.remove();
				}
			}
		}
		config.saveConfig();

		getServer().getPluginManager().registerEvents(new ShrinesListener(this), this);
		getServer().getScheduler().runTaskTimer(this, new ShrinesTimer(), config.shrinesTickTime, config.shrinesTickTime);
	}
}
