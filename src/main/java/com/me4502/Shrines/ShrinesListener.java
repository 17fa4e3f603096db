/*
 * Reacts to player and block events to handle religion membership, shrine effects, chat prefixes
 * and player heads. Walking into a temple schedules a five-second task. For a non-member it
 * converts the player, smiting anyone who belongs to another religion; for a member it teleports
 * them to the nearest shrine. awaitingMembers holds the names with such a task pending, so further
 * movement schedules nothing. Damage events apply friendly-fire blocking and the WITHER and CURE
 * effects near a religion's shrines. Heads dropped on death carry a name ending in a red colour
 * code, which the place and break handlers use to set or recover the skull owner.
 */
package com.me4502.Shrines;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.SkullType;
import org.bukkit.block.Skull;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class ShrinesListener implements Listener
{

	public Shrines shrines;

	/**
	 * Names of players with a pending temple task. A name is added before scheduling and removed
	 * as the first step of the task.
	 */
	private Set<String> awaitingMembers = new HashSet<String>();

	public ShrinesListener(Shrines shrines)
	{
		this.shrines = shrines;
	}
	
	@EventHandler (ignoreCancelled = true, priority = EventPriority.MONITOR)
	public void onPlayerJoin(PlayerJoinEvent event)
	{
		// Only players joining for the first time get a recommendation.
		if(event.getPlayer().hasPlayedBefore())
			return;
		
		// Picks the religion with the fewest members. On a tie the earlier one in the list stays,
		// because only a strictly smaller size replaces it; with no religions nothing is sent.
		Religion smallest = null;
		for(Religion rel : shrines.config.religions)
		{
			if(smallest == null)
			{
				smallest = rel;
				continue;
			}
			if(smallest.members.size() > rel.members.size())
				smallest = rel;
		}
		
		if(smallest == null)
			return;
		
		event.getPlayer().sendMessage(ChatColor.GOLD + "Your recommended religion is: " + smallest.name + ". You can join any, but it is recommended to join this one.");
	}

	@EventHandler (ignoreCancelled = true, priority = EventPriority.MONITOR)
	public void onPlayerMove(PlayerMoveEvent event)
	{
		// A player who already has a pending task is skipped, so moving inside the temple during
		// the five seconds does not stack tasks.
		if(awaitingMembers.contains(event.getPlayer().getName()))
			return;
		
		for (Religion rel : shrines.config.religions)
		{
			// Only the first religion whose temple contains the player is handled, because both
			// branches return after scheduling.
			if (rel.temple.isPlayerInArea(event.getPlayer()))
			{
				if (!rel.isAMember(event.getPlayer()))
				{
					// Membership in any other religion decides whether the conversion also smites.
					boolean isMember = false;

					for (Religion rels : shrines.config.religions)
					{
						if (rels != rel && rels.isAMember(event.getPlayer()))
						{
							isMember = true;
							break;
						}
					}

					// Members of another religion are punished for converting
					final boolean smite = isMember;

					if (smite)
						event.getPlayer().sendMessage(
								ChatColor.GOLD
										+ "If you do not leave this temple within 5 second, you will be smited, and become a member of "
										+ rel.name + "!");
					else
						event.getPlayer()
								.sendMessage(
										ChatColor.GOLD
												+ "If you do not leave this temple within 5 second, you will become a member of "
												+ rel.name + "!");
					awaitingMembers.add(event.getPlayer().getName());
					// 20 * 5 ticks is five seconds at the server's nominal 20 ticks per second.
					Shrines.instance.getServer().getScheduler()
							.runTaskLater(Shrines.instance, new Runnable()
							{
								public void run()
								{
									// Removing the name first lets a later move schedule again,
									// whatever the outcome of this task.
									awaitingMembers.remove(event.getPlayer().getName());
									
									// The temple is checked again when the task runs; a player who
									// left within the five seconds gets a cancellation message
									// instead.
									if (rel.temple.isPlayerInArea(event
											.getPlayer()))
									{
										if (smite)
										{
											// Removes the player from every other religion; oldRel
											// ends as the last one found and is named in the smite
											// message.
											Religion oldRel = null;
											for (Religion rels : shrines.config.religions)
											{
												if (rels != rel
														&& rels.isAMember(event
																.getPlayer()))
												{
													rels.members.remove(event
															.getPlayer()
															.getName());
													oldRel = rels;
												}
											}
											// The punishment runs only if a previous membership is
											// still found when the task runs, even though smite
											// was decided at scheduling.
											if (oldRel != null)
											{
												// Clears inventory and experience, shows lightning
												// as an effect only, and deals damage equal to the
												// player's maximum health.
												event.getPlayer()
														.getInventory().clear();
												event.getPlayer().setExp(0.0F);
												event.getPlayer()
														.getWorld()
														.strikeLightningEffect(
																event.getPlayer()
																		.getLocation());
												event.getPlayer().damage(
														event.getPlayer()
																.getMaxHealth());
												event.getPlayer()
														.sendMessage(
																ChatColor.GOLD
																		+ "You were smited by "
																		+ oldRel.name
																		+ "!");
												Shrines.instance
														.getServer()
														.broadcastMessage(
																ChatColor.GOLD
																		+ event.getPlayer()
																				.getName()
																		+ " was unfaithful to their religion, and in turn was smited!");
											}
										}
										// This list is the one held in the configuration, so
										// saving right after writes the new member to the file.
										rel.members.add(event.getPlayer()
												.getName());
										shrines.config.saveConfig();
										event.getPlayer()
												.sendMessage(
														ChatColor.GOLD
																+ "You are now a member of "
																+ rel.name + "!");
									}
									else
									{
										event.getPlayer().sendMessage(
												ChatColor.RED
														+ "Religion entry cancelled!");
									}
								}
							}, 20 * 5);
					return;
				}
				else
				{
					event.getPlayer()
					.sendMessage(
							ChatColor.GOLD
									+ "You will be taken to the nearest shrine in 5 seconds if you do not leave the temple!");
			// Same pending-task guard as the conversion branch, here for a member being taken to a
			// shrine.
			awaitingMembers.add(event.getPlayer().getName());
			Shrines.instance.getServer()
					.getScheduler()
					.runTaskLater(Shrines.instance, new Runnable()
					{
						public void run()
						{
							awaitingMembers.remove(event.getPlayer().getName());
							
							if (rel.temple.isPlayerInArea(event.getPlayer()))
							{
								event.getPlayer().sendMessage(
										ChatColor.GOLD
												+ "You are being taken to a shrine!");
								Location location = null;
								// Starts from the first shrine in the player's world (no distance
								// is measured across worlds) and keeps the one closest to the
								// player's current position at run time; with no such shrine
								// location stays null.
								for (Shrine shrine : rel.shrines)
								{
									if (!event.getPlayer().getWorld().equals(shrine.point.getWorld()))
										continue;
									if (location == null)
										location = shrine.point;
									// Example: with shrines at squared distances 400 and 100, the
									// first sets location, then 100 < 400 replaces it with the
									// second.
									if (shrine.point.distanceSquared(event
											.getPlayer().getLocation()) < event
											.getPlayer()
											.getLocation()
											.distanceSquared(location))
										location = shrine.point;
								}
								// No shrine of this religion lies in the player's current world.
								if (location == null)
									event.getPlayer().sendMessage(
											ChatColor.GOLD
													+ "Unable to find a shrine!");
								else
									event.getPlayer().teleport(location);
							}
							else
							{
								event.getPlayer().sendMessage(
										ChatColor.RED
												+ "Teleportation cancelled!");
							}
						}
					}, 20 * 5);
					return;
				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	@EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
	public void onEntityDamaged(EntityDamageEvent event)
	{
		// Only living entities can receive the potion effect applied below.
		if (!(event.getEntity() instanceof LivingEntity))
			return;
		if (event instanceof EntityDamageByEntityEvent)
		{
			Player damager = null;
			// The damager is either the attacking player or the player who shot the projectile;
			// any other source leaves it null and goes on to the victim checks.
			if (((EntityDamageByEntityEvent) event).getDamager() instanceof Player)
				damager = (Player) ((EntityDamageByEntityEvent) event)
						.getDamager();
			else if (((EntityDamageByEntityEvent) event).getDamager() instanceof Projectile
					&& ((Projectile) ((EntityDamageByEntityEvent) event)
							.getDamager()).getShooter() instanceof Player)
				damager = (Player) ((Projectile) ((EntityDamageByEntityEvent) event)
						.getDamager()).getShooter();

			if (damager != null)
			{
				// Every religion the damager belongs to is checked, not just the first.
				for (Religion religion : Shrines.instance.config.religions)
				{
					if (religion.isAMember(damager))
					{
						// Cancels only when blockFriendlyFire is set and both players belong to
						// this religion; the return also skips the victim-side effects below.
						if (event.getEntity() instanceof Player
								&& religion.isAMember((Player) event
										.getEntity()) && shrines.config.blockFriendlyFire)
						{
							event.setCancelled(true);
							damager.sendMessage(ChatColor.RED
									+ "You can't harm members of your religion!");
							return;
						}
						// Effects need the damager to be available at one or more of the
						// religion's shrines, as decided by Shrine.isPlayerAvailable.
						boolean inShrineRange = false;
						for (Shrine shrine : religion.shrines)
						{
							if (shrine.isPlayerAvailable(religion, damager))
							{
								inShrineRange = true;
								break;
							}
						}
						if (inShrineRange)
						{
							for (Effect eff : religion.effects)
							{
								switch (eff)
								{
								// Gives the victim 100 ticks (five seconds) of wither at amplifier
								// 1, which is level II.
								case WITHER:
									((LivingEntity) event.getEntity())
											.addPotionEffect(new PotionEffect(
													PotionEffectType.WITHER, 100, 1));
									break;
								}
							}
						}
					}
				}
			}

		}

		// Victim-side effects apply to any damage to a player, with or without an attacking
		// entity.
		if (!(event.getEntity() instanceof Player))
			return;
		for (Religion religion : Shrines.instance.config.religions)
		{
			if (religion.isAMember((Player) event.getEntity()))
			{
				boolean inShrineRange = false;
				for (Shrine shrine : religion.shrines)
				{
					if (shrine
							.isPlayerAvailable(religion, (Player) event.getEntity()))
					{
						inShrineRange = true;
						break;
					}
				}
				if (inShrineRange)
				{
					for (Effect eff : religion.effects)
					{
						switch (eff)
						{
						// Cancels poison and wither damage for a member near one of their shrines;
						// continue goes on to the next effect in the loop.
						case CURE:
							if (event.getCause() == DamageCause.POISON
									|| event.getCause() == DamageCause.WITHER)
							{
								event.setCancelled(true);
								continue;
							}
							break;
						}
					}
				}
			}
		}
	}
	
	@EventHandler (ignoreCancelled = true, priority = EventPriority.MONITOR)
	public void onPlayerChat(AsyncPlayerChatEvent event)
	{
		if(!shrines.config.showReligionInChat)
			return;
		for (Religion religion : Shrines.instance.config.religions)
		{
			if(religion.isAMember(event.getPlayer()))
			{
				// Each religion the player belongs to prepends its display name, with & colour
				// codes translated, to the chat format.
				event.setFormat(ChatColor.translateAlternateColorCodes('&', religion.displayName) + event.getFormat());
			}
		}
	}

	@EventHandler (ignoreCancelled = true, priority = EventPriority.MONITOR)
	public void onPlayerDeath(PlayerDeathEvent event)
	{
		if(!shrines.config.dropHeadsOnDeath)
			return;
		
		// nextInt(100) gives 0 to 99, and the values 0 to 50 return here, so a head drops in 49 of
		// 100 deaths.
		if(new Random().nextInt(100) <= 50)
			return;
		
		// The trailing colour code marks heads created by this plugin
		@SuppressWarnings("deprecation")
		ItemStack head = new ItemStack(397, 1, (short)3);
		ItemMeta meta = head.getItemMeta();
		meta.setDisplayName(event.getEntity().getName() + "'s Head" + ChatColor.RED);
		head.setItemMeta(meta);
		
		event.getEntity().getWorld().dropItemNaturally(event.getEntity().getLocation(), head);
	}

	@SuppressWarnings("deprecation")
	@EventHandler (ignoreCancelled = true, priority = EventPriority.HIGH)
	public void onBlockPlace(final BlockPlaceEvent event)
	{
		if(!shrines.config.dropHeadsOnDeath)
			return;
		if(event.getBlock().getTypeId() == 144)
		{
			// Durability 3 matches the value used when the head is made in onPlayerDeath.
			if(event.getItemInHand().getTypeId() == 397 && event.getItemInHand().getDurability() == 3)
			{
				// The name must end with the marker from onPlayerDeath; for example "abc's Head"
				// followed by the red code yields owner "abc" after the replace and stripColor.
				if(event.getItemInHand().getItemMeta().getDisplayName() != null 
						&& event.getItemInHand().getItemMeta().getDisplayName().endsWith("'s Head" + ChatColor.RED))
				{
					final String name = ChatColor.stripColor(event.getItemInHand().getItemMeta().getDisplayName().replace("'s Head" + ChatColor.RED, ""));
					// The skull block state is only available once the block has been placed
					Bukkit.getScheduler().runTaskLater(Shrines.instance, new Runnable()
					{
						@Override
						public void run()
						{
							Skull skull = (Skull) event.getBlock().getState();
							// Sets the owner from the item name, then update writes the state back
							// to the block.
							skull.setOwner(name);
							skull.update();
						}
					}, 2);
				}
			}
		}
	}

	@EventHandler (ignoreCancelled = true, priority = EventPriority.HIGH)
	public void onBlockBreak(BlockBreakEvent event)
	{
		if(!shrines.config.dropHeadsOnDeath)
			return;
		if(event.getBlock().getTypeId() == 144)
		{
			// Only player skulls with an owner are handled here; any other skull breaks normally.
			Skull skull = (Skull) event.getBlock().getState();
			if(skull.getSkullType() != SkullType.PLAYER)
				return;
			if(skull.getOwner() == null || skull.getOwner().isEmpty())
				return;
			
			// Cancelling the break and setting the block by hand replaces the normal drop with a
			// head named in the same marked format, so placing it again restores its owner.
			event.setCancelled(true);
			@SuppressWarnings("deprecation")
			ItemStack head = new ItemStack(397, 1, (short)3);
			ItemMeta meta = head.getItemMeta();
			meta.setDisplayName(skull.getOwner() + "'s Head" + ChatColor.RED);
			head.setItemMeta(meta);
			
			event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation(), head);
			event.getBlock().setTypeId(0);
		}
	}

}
