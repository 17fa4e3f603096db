/*
 * Reads and writes the plugin settings and the religions in a Bukkit FileConfiguration file.
 * loadConfig fills the public setting fields and rebuilds religions from the "religions" section,
 * and saveConfig writes the same keys back from the in-memory list. Locations are stored as
 * "world:x:y:z" strings through str2loc and loc2str. Those two share unloadedWorlds, so a location
 * whose world was not loaded when it was read keeps its world name when saved. Errors in either
 * direction are logged, not thrown.
 */
package com.me4502.Shrines;

import java.io.File;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public class ShrinesConfiguration
{
	Shrines shrines;

	File configFile;
	FileConfiguration config;

	public List<Religion> religions = new ArrayList<Religion>();

	/** World names of read locations whose world is not loaded, so a save writes them back. */
	Map<Location, String> unloadedWorlds = new IdentityHashMap<Location, String>();

	/**
	 * These defaults stay in place when loadConfig finds no key for them, because each get call
	 * passes the current field value as its fallback.
	 */
	public int shrineDistance = 200;
	public long shrinesTickTime = 20;
	public boolean removeOldMembers = true;
	public int removeOldMembersDays = 14;
	public boolean blockFriendlyFire = true;
	public boolean showReligionInChat = true;
	public boolean dropHeadsOnDeath = true;
	public boolean autoUpdate = true;

	public ShrinesConfiguration(Shrines shrines, File configFile,
			FileConfiguration config)
	{
		this.shrines = shrines;
		this.configFile = configFile;
		this.config = config;
	}

	public void saveConfig()
	{
		try
		{
			if (!configFile.exists())
				configFile.createNewFile();

			// Loading before setting keeps any keys in the file that this method does not set;
			// only the keys set below are overwritten.
			config.load(configFile);

			config.set("shrine-effect-distance", shrineDistance);
			config.set("shrine-effect-delay", shrinesTickTime);

			config.set("remove-old-members", removeOldMembers);
			config.set("days-to-remove-old-members", removeOldMembersDays);
			
			config.set("block-friendly-fire", blockFriendlyFire);
			
			config.set("show-religion-in-chat", showReligionInChat);
			
			config.set("players-drop-heads", dropHeadsOnDeath);

			config.set("automatic-updates", autoUpdate);
			
			// createSection replaces the whole religions section, so a religion no longer in the
			// list disappears from the file on save.
			ConfigurationSection root = config
					.createSection("religions");

			for (Religion rel : religions)
			{
				ConfigurationSection conf = root
						.createSection(rel.name);
				
				conf.set("display-name", rel.displayName);
				// Enum names are written upper-cased and read back through valueOf after
				// upper-casing, so the file may hold them in any case.
				conf.set("requirement", rel.requirement.name().toUpperCase());

				List<String> effects = new ArrayList<String>();
				
				for (Effect eff : rel.effects)
				{
					effects.add(eff.name().toUpperCase());
				}
				
				conf.set("effect", effects);
				
				conf.set("members", rel.members);
				

				// loc2str writes block coordinates, so fractional positions are floored: x 10.7
				// saves as 10 and z -5.3 as -6.
				conf.set("temple-start", loc2str(rel.temple.point1));
				conf.set("temple-end", loc2str(rel.temple.point2));

				ConfigurationSection sh = conf
						.createSection("shrines");

				// Shrines are keyed "0", "1", and so on by list order; loading reads only the
				// values, so the keys just need to be distinct.
				int i = 0;
				for (Shrine s : rel.shrines)
				{
					sh.set(String.valueOf(i), loc2str(s.point));
					i++;
				}
				shrines.getLogger().info("Saving religion: " + rel.name);
			}
			
			config.save(configFile);
		}
		catch (Exception e)
		{
			shrines.getLogger().log(Level.SEVERE, "Error occured while SAVING",
					e);
		}
	}

	public void loadConfig()
	{
		// Clearing first means that a missing file leaves no religions, and a failure part-way
		// keeps only those read before it.
		religions.clear();
		
		try
		{
			// With no file the fields keep their current values and nothing is written.
			if (!configFile.exists())
				return;

			config.load(configFile);

			shrineDistance = config.getInt("shrine-effect-distance",
					shrineDistance);
			shrinesTickTime = config.getLong("shrine-effect-delay",
					shrinesTickTime);
			removeOldMembers = config.getBoolean("remove-old-members",
					removeOldMembers);
			removeOldMembersDays = config.getInt("days-to-remove-old-members",
					removeOldMembersDays);
			blockFriendlyFire = config.getBoolean("block-friendly-fire",
					blockFriendlyFire);
			showReligionInChat = config.getBoolean("show-religion-in-chat",
					showReligionInChat);
			dropHeadsOnDeath = config.getBoolean("players-drop-heads",
					dropHeadsOnDeath);
			autoUpdate = config.getBoolean("automatic-updates",
					autoUpdate);
			
			ConfigurationSection root = config
					.getConfigurationSection("religions");

			// getValues(false) returns only the direct children, one section per religion. If
			// there is no religions section, root is null and the resulting exception is logged
			// below.
			for (Map.Entry<String, Object> entry : root
					.getValues(false).entrySet())
			{
				ConfigurationSection section = (ConfigurationSection) entry
						.getValue();
				String name = entry.getKey().replace("religions.", "");
				
				String displayName = section.getString("display-name");

				// An unknown requirement or effect name makes valueOf throw, which ends loading at
				// this religion and keeps the earlier ones.
				Requirement req = Requirement.valueOf(section.getString("requirement").toUpperCase());
				
				List<Effect> effects = new ArrayList<Effect>();

				for (String s : section.getStringList("effect"))
				{
					effects.add(Effect.valueOf(s.toUpperCase()));
				}
				
				List<String> members = section.getStringList("members");

				Temple temple = new Temple(
						str2loc(section.getString("temple-start")),
						str2loc(section.getString("temple-end")));

				List<Shrine> shrinesList = new ArrayList<Shrine>();

				// Each value under shrines is cast to String, so every entry there must be a
				// location string.
				for (Map.Entry<String, Object> shrineMap : section
						.getConfigurationSection("shrines").getValues(false).entrySet())
				{
					shrinesList.add(new Shrine(str2loc((String) shrineMap
							.getValue())));
				}

				Religion rel = new Religion(name, displayName, temple, shrinesList,
						members, req, effects);
				religions.add(rel);
				shrines.getLogger().info("Loading religion: " + rel.name);
			}
			
			config.save(configFile);
		}
		catch (Exception e)
		{
			shrines.getLogger().log(Level.SEVERE, "Error occured while LOADING",
					e);
		}
	}

	/**
	 * Expects "world:x:y:z", e.g. "world:10:64:-5"; fewer than four parts or a non-numeric part
	 * throws. An unknown world name leaves the location's world null and is kept for loc2str.
	 */
	public Location str2loc(String text)
	{
		String[] parts = text.split(":");
		Location loc = new Location(shrines.getServer().getWorld(parts[0]), 0,
				0, 0);
		loc.setX(Double.parseDouble(parts[1]));
		loc.setY(Double.parseDouble(parts[2]));
		loc.setZ(Double.parseDouble(parts[3]));
		// The map compares by identity, so the world name is tied to this exact Location object;
		// an equal copy of it would not find the name in loc2str.
		if (loc.getWorld() == null)
			unloadedWorlds.put(loc, parts[0]);
		return loc;
	}

	public String loc2str(Location loc)
	{
		// A null world takes its name from unloadedWorlds. A location not made by str2loc gives
		// the text "null" as the world. Example: world "world" at 10.7, 64, -5.3 gives
		// "world:10:64:-6".
		return (loc.getWorld() == null ? unloadedWorlds.get(loc)
				: loc.getWorld().getName()) + ":" + loc.getBlockX() + ":"
				+ loc.getBlockY() + ":" + loc.getBlockZ();
	}

}
