/*
 * Holds one religion's temple, shrines, member names, requirement and effects; the configuration
 * builds and saves it, while the listener and timer read these lists and change members.
 */
package com.me4502.Shrines;

import java.util.List;

import org.bukkit.entity.Player;

public class Religion {
	String name, displayName;
	Temple temple;
	List<Shrine> shrines;
	List<String> members;
	public Requirement requirement;
	public List<Effect> effects;

	public Religion(String name, String displayName, Temple temple,
			List<Shrine> shrines, List<String> members, Requirement requirement, List<Effect> effects) {
		this.name = name;
		this.displayName = displayName;
		this.temple = temple;
		this.shrines = shrines;
		this.members = members;
		this.requirement = requirement;
		this.effects = effects;
	}

	/**
	 * Compares against the stored player name strings, which are the same values the configuration
	 * reads from and writes to the file.
	 */
	public boolean isAMember(Player player) {
		return members.contains(player.getName());
	}
}
