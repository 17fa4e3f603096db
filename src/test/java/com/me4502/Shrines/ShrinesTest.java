package com.me4502.Shrines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.Server;
import org.bukkit.SkullType;
import org.bukkit.block.Block;
import org.bukkit.block.Skull;
import org.bukkit.inventory.ItemStack;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each test starts the plug-in on the stand-in server and types players' actions, as the README's
 * start does. Sun blesses by day from 100 64 0 and 0 64 -30; its temple is 5..10, 60..70, 5..10.
 */
public class ShrinesTest
{
	/**
	 * Effect names come in mixed case and the temple corners out of order, and loading must handle
	 * both.
	 */
	static final String SUN = "religions:\n  Sun:\n    display-name: '&6[Sun] '\n    requirement: day\n"
			+ "    effect: [Regeneration, strength, WITHER, cure]\n    members: [Ann]\n    temple-start: world:10:60:10\n"
			+ "    temple-end: world:5:70:5\n    shrines: {0: 'world:100:64:0', 1: 'world:0:64:-30'}\n";
	/**
	 * Indented without a header, so it parses only when appended to SUN's religions map; Moon has
	 * no shrines or effects.
	 */
	static final String MOON = "  Moon:\n    display-name: x\n    requirement: NONE\n    effect: []\n    members: [Bob]\n"
			+ "    temple-start: world:-10:60:-10\n    temple-end: world:-5:70:-5\n    shrines: {}\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	Server server;

	/** Ann, Bob and Cid played just now, Old 15 days ago, anyone else never. */
	void start(String config, String... lines) throws Exception
	{
		long now = System.currentTimeMillis();
		// 15 days is 1,296,000,000 ms. This file must exist before the Server is built, since its
		// constructor reads it once.
		Files.write(new File(folder.getRoot(), "players.properties").toPath(),
				("Ann=" + now + "\nBob=" + now + "\nCid=" + now + "\nOld=" + (now - 15 * 86400000L)).getBytes());
		configFile().getParentFile().mkdirs();
		Files.write(configFile().toPath(), config.getBytes());
		server = new Server(folder.getRoot());
		type(lines);
	}

	void type(String... lines)
	{
		for (String line : lines)
			server.run(line);
	}

	long saw(String part)
	{
		// Counts matching lines, not occurrences, among those shown since the last Server was
		// built.
		return Server.seen.stream().filter(line -> line.contains(part)).count();
	}

	File configFile()
	{
		return new File(folder.getRoot(), "plugins/Shrines/config.yml");
	}

	String saved() throws Exception
	{
		return new String(Files.readAllBytes(configFile().toPath()));
	}

	Religion religion(int index)
	{
		return Shrines.instance.config.religions.get(index);
	}

	@Test
	public void firstStartWritesTheDefaults() throws Exception
	{
		server = new Server(folder.getRoot());
		// With no config.yml, defaults are written, ending with automatic-updates and an empty
		// religions map.
		assertTrue(saved().contains("shrine-effect-delay: 20\n") && saved().contains("automatic-updates: true\nreligions: {}"));
	}

	@Test
	public void configKeepsSettingsAndReligions() throws Exception
	{
		start("shrine-effect-distance: 50\nautomatic-updates: false\n" + SUN + MOON);
		server = new Server(folder.getRoot());
		ShrinesConfiguration config = Shrines.instance.config;
		assertEquals(50, config.shrineDistance);
		assertFalse(config.autoUpdate);
		assertEquals(Requirement.DAY, religion(0).requirement);
		assertEquals(Arrays.asList(Effect.REGENERATION, Effect.STRENGTH, Effect.WITHER, Effect.CURE), religion(0).effects);
		assertEquals("&6[Sun] ", religion(0).displayName);
		assertEquals("world:5:70:5", config.loc2str(religion(0).temple.point2));
		assertEquals("world:0:64:-30", config.loc2str(religion(0).shrines.get(1).point));
		assertEquals(Arrays.asList("Bob"), religion(1).members);
	}

	@Test
	public void unknownRequirementStopsTheLoad() throws Exception
	{
		// Moon's unknown requirement dusk stops loading after Sun: one religion is kept and one
		// SEVERE error is logged.
		start(SUN + MOON.replace("NONE", "dusk"));
		assertEquals(1, Shrines.instance.config.religions.size());
		assertEquals(1, saw("[SEVERE] Error occured while LOADING"));
	}

	@Test
	public void oldMembersLeaveOnlyWhenTheOptionIsOn() throws Exception
	{
		// Never has no players.properties entry, so its last play reads 0 and it is pruned along
		// with Old; the second start restores all three.
		String sun = SUN.replace("[Ann]", "[Ann, Old, Never]");
		start(sun);
		assertEquals(Arrays.asList("Ann"), religion(0).members);
		assertFalse(saved().contains("Old"));
		start("remove-old-members: false\n" + sun);
		assertEquals(3, religion(0).members.size());
	}

	@Test
	public void newPlayerIsToldTheSmallestReligion() throws Exception
	{
		// Sun has one member and Moon none, so new Eve is pointed to Moon, while Ann, a known
		// player, hears nothing. With Bob in Moon the sizes tie and Sun is named.
		start(SUN + MOON.replace("[Bob]", "[]"), "join Eve", "join Ann");
		assertEquals(1, saw("[to Eve] \u00a76Your recommended religion is: Moon."));
		assertEquals(0, saw("[to Ann]"));
		start(SUN + MOON, "join Eve");
		assertEquals(1, saw("recommended religion is: Sun."));
	}

	@Test
	public void stayingInATempleJoinsItsReligion() throws Exception
	{
		// Moon's temple moves to the nether, leaving only Sun's box for Eve; 99 ticks inside are
		// not enough, and the 100th is.
		start(SUN + MOON.replace("world:-", "nether:-"), "join Eve", "move Eve 7 64 7", "move Eve 8 64 8", "wait 99");
		assertFalse(religion(0).members.contains("Eve"));
		type("wait 1");
		assertEquals(1, saw("within 5 second, you will become a member of Sun!"));
		assertEquals(1, saw("[to Eve] \u00a76You are now a member of Sun!"));
		assertTrue(saved().contains("- Eve") && saved().contains("temple-end: nether:-5:70:-5"));
	}

	@Test
	public void leavingTheTempleCancels() throws Exception
	{
		// Both leave before 100 ticks; Ann, already a member, was waiting to be teleported, and
		// Eve to join.
		start(SUN, "join Eve", "join Ann", "move Eve 7 64 7", "move Ann 7 64 7", "move Eve 0 64 0", "move Ann 0 64 0", "wait 100");
		assertEquals(1, saw("[to Eve] \u00a7cReligion entry cancelled!"));
		assertEquals(1, saw("[to Ann] \u00a7cTeleportation cancelled!"));
		assertFalse(religion(0).members.contains("Eve"));
	}

	@Test
	public void convertingIsSmitten() throws Exception
	{
		// Bob, a Moon member, stays 100 ticks in Sun's temple; 20 damage is his full health, and
		// he ends up appended to Sun.
		start(SUN + MOON, "join Bob", "move Bob 7 64 7", "wait 100");
		for (String line : new String[] { "you will be smited, and become a member of Sun!", "Bob's inventory is cleared",
				"Bob's exp is set to 0.0", "lightning strikes at world 7 64 7", "Bob takes 20.0 damage",
				"[to Bob] \u00a76You were smited by Moon!",
				"[broadcast] \u00a76Bob was unfaithful to their religion, and in turn was smited!" })
			assertEquals(line, 1, saw(line));
		assertEquals(Arrays.asList("Ann", "Bob"), religion(0).members);
		assertTrue(religion(1).members.isEmpty());
	}

	@Test
	public void memberInTheirTempleGoesToTheNearestShrine() throws Exception
	{
		// Ann's nether shrine is passed over; of the overworld ones, 0 64 -30 lies at distance
		// squared 1,418 from her and 100 64 0 at 8,698. Moon has no shrines.
		start(SUN.replace("{0:", "{2: 'nether:7:64:7', 0:") + MOON, "join Ann", "join Bob", "move Ann 7 64 7", "move Bob -7 64 -7", "wait 100");
		assertEquals(1, saw("Ann is teleported to world 0 64 -30"));
		assertEquals(1, saw("[to Bob] \u00a76Unable to find a shrine!"));
	}

	@Test
	public void membersInRangeAreBlessedEachRun() throws Exception
	{
		// With a delay of 10, nothing is given in 9 ticks; at tick 10 only Ann, the member, gets
		// Sun's two potion effects.
		start("shrine-effect-delay: 10\n" + SUN, "join Ann", "join Eve", "wait 9");
		assertEquals(0, saw(" gets "));
		type("wait 1");
		assertEquals(1, saw("Ann gets REGENERATION for 100 ticks at amplifier 0"));
		assertEquals(1, saw("Ann gets INCREASE_DAMAGE for 100 ticks at amplifier 0"));
		assertEquals(2, saw(" gets "));
		// Nothing more is given with Ann 201 blocks from the nearest shrine, at night from 12000,
		// or dead.
		type("move Ann 301 64 0", "wait 10", "move Ann 0 64 0", "time 12000", "wait 10", "time 0", "die Ann", "wait 10");
		assertEquals(2, saw(" gets "));
	}

	@Test
	public void friendlyFireIsBlocked() throws Exception
	{
		String sun = SUN.replace("[Ann]", "[Ann, Bob]");
		// Both the hit and the arrow from Ann to fellow member Bob are blocked with a message;
		// Cid, in Moon, is hurt.
		start(sun + MOON.replace("[Bob]", "[Cid]"), "join Ann", "join Bob", "join Cid", "hit Ann Bob", "shoot Ann Bob", "hit Ann Cid");
		assertEquals(2, saw("[to Ann] \u00a7cYou can't harm members of your religion!"));
		assertEquals(0, saw("Bob takes"));
		assertEquals(1, saw("Cid takes 1.0 damage"));
		start("block-friendly-fire: false\n" + sun, "join Ann", "join Bob", "hit Ann Bob");
		assertEquals(1, saw("Bob takes 1.0 damage"));
	}

	@Test
	public void witherMemberWithersWhomTheyHit() throws Exception
	{
		start(SUN, "join Ann", "join Eve", "hit Ann Eve");
		assertEquals(1, saw("Eve gets WITHER for 100 ticks at amplifier 1"));
	}

	@Test
	public void cureStopsOnlyPoisonAndWither() throws Exception
	{
		// Only the FALL hurt lands; POISON and WITHER damage to a CURE member is cancelled.
		start(SUN, "join Ann", "hurt Ann POISON", "hurt Ann WITHER", "hurt Ann FALL");
		assertEquals(1, saw("Ann takes 1.0 damage"));
	}

	@Test
	public void chatShowsTheReligion() throws Exception
	{
		// The display name &6[Sun] is colour-translated into the prefix; Eve, in no religion,
		// chats plainly.
		start(SUN, "join Ann", "join Eve", "chat Ann hi all", "chat Eve hi");
		assertEquals(1, saw("[chat] \u00a76[Sun] <Ann> hi all"));
		assertEquals(1, saw("[chat] <Eve> hi"));
		start("show-religion-in-chat: false\n" + SUN, "join Ann", "chat Ann hi");
		assertEquals(1, saw("[chat] <Ann> hi"));
	}

	@Test
	public void aboutHalfOfDeathsDropAHead() throws Exception
	{
		start(SUN);
		// Each join makes a fresh Ann at 0 64 0, where every drop then lands; some but not all of
		// the 100 deaths must drop a head.
		for (int i = 0; i < 100; i++)
			type("join Ann", "die Ann");
		long heads = saw("dropped 1 of 397:3 named Ann's Head\u00a7c at world 0 64 0");
		assertTrue(heads > 0 && heads < 100 && heads == saw("dropped"));
		start("players-drop-heads: false\n" + SUN);
		for (int i = 0; i < 100; i++)
			type("join Ann", "die Ann");
		assertEquals(0, saw("dropped"));
	}

	@Test
	public void placedMarkedHeadGetsItsOwner() throws Exception
	{
		start(SUN);
		// Dies until a head drops, up to 50 times; place then uses that dropped head.
		for (int i = 0; i < 50 && server.world.lastDropped == null; i++)
			type("join Ann", "die Ann");
		type("place Ann 1 64 1", "wait 1");
		assertEquals(0, saw("is owned by"));
		// The owner is written on the second tick after placing.
		type("wait 1");
		assertEquals(1, saw("skull at world 1 64 1 is owned by Ann"));
		// A plain 397:3 head, without the marked name, gets no owner.
		server.world.lastDropped = new ItemStack(397, 1, (short) 3);
		type("place Ann 2 64 2", "wait 2");
		assertEquals(1, saw("is owned by"));
	}

	Block skull(int x, SkullType type, String owner)
	{
		Block block = server.world.getBlockAt(x, 64, 0);
		block.skull = new Skull(block, type);
		block.skull.setOwner(owner);
		block.setTypeId(144);
		return block;
	}

	@Test
	public void breakingAnOwnedSkullDropsItsHead() throws Exception
	{
		start(SUN, "join Ann");
		skull(1, SkullType.PLAYER, "Bob");
		skull(2, SkullType.PLAYER, null);
		skull(3, SkullType.SKELETON, "Bob");
		// Only the owned player skull drops Bob's head and is cleared once; the unowned and
		// skeleton skulls break normally and drop nothing.
		type("break Ann 1 64 0", "break Ann 2 64 0", "break Ann 3 64 0");
		assertEquals(1, saw("dropped 1 of 397:3 named Bob's Head\u00a7c at world 1 64 0"));
		assertEquals(1, saw("dropped"));
		assertEquals(1, saw("block at world 1 64 0 becomes 0"));
		assertEquals(0, server.world.getBlockAt(2, 64, 0).getTypeId() + server.world.getBlockAt(3, 64, 0).getTypeId());
	}
}
