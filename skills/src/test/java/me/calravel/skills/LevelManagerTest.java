/*
 * Tests how kills turn into xp, souls and levels, the stat points given per level tier, the level
 * cap, spawner and disabled-world rules, harvest xp for mages, and souls lost on death. at() sets
 * a player's level and xp directly; harvest() places a crop at the player's feet with the given
 * data and fires a block break.
 */
package me.calravel.skills;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.junit.Test;

/** Xp, levels and souls from kills, mage harvest xp, souls lost on death (LevelManager). */
public class LevelManagerTest extends PluginTest {

	private Player at(String name, int level, int xp) {
		Player p = host.join(name);
		plugin.levels.set(id(p), level);
		plugin.xp.set(id(p), xp);
		return p;
	}

	private int xp(Player p) {
		return plugin.xp.getInt(id(p));
	}

	@Test
	public void aKillGivesASoulAndXpAndLevelsUpOnlyPastLevelTimesFifty() {
		Player p = at("Killer", 4, 190);
		// 190 + 10 = 200, which equals 4 × 50 and is not past it, so the player stays at level 4.
		host.kill(p, EntityType.ZOMBIE, 10, false);
		assertEquals(1, plugin.soul.getInt(id(p)));
		assertEquals(200, xp(p));
		assertEquals(4, plugin.levels.getInt(id(p)));
		// 201 is past 200, so the player levels up to 5 and xp resets to 0.
		host.kill(p, EntityType.ZOMBIE, 1, false);
		assertEquals(2, plugin.soul.getInt(id(p)));
		assertEquals(0, xp(p));
		assertEquals(5, plugin.levels.getInt(id(p)));
		assertEquals("§9You've leveled up! Getting a skill to use these levels would be a smart thing to do.", last(p));
	}

	@Test
	public void statPointsFollowTheTierOfTheNewLevel() {
		// Each pair is the new level and the points it grants: 0 below 10, then 1, 2, 4, 6, 8 and,
		// at 100, 10.
		int[][] tiers = { { 9, 0 }, { 10, 1 }, { 19, 1 }, { 20, 2 }, { 39, 2 }, { 40, 4 }, { 59, 4 }, { 60, 6 },
				{ 79, 6 }, { 80, 8 }, { 99, 8 }, { 100, 10 } };
		Player p = host.join("Climber");
		for (int[] t : tiers) {
			plugin.levels.set(id(p), t[0] - 1);
			// Xp is set exactly at the threshold so that the one-xp kill crosses it; points are
			// reset each round so the count is for that one level-up.
			plugin.xp.set(id(p), (t[0] - 1) * 50);
			plugin.stats.set(id(p) + ".points", 0);
			host.kill(p, EntityType.ZOMBIE, 1, false);
			assertEquals(t[0], plugin.levels.getInt(id(p)));
			assertEquals("level " + t[0], t[1], plugin.stats.getInt(id(p) + ".points"));
		}
	}

	@Test
	public void theMaxLevelStopsLevellingUnlessBypassed() {
		Player p = at("Capped", 100, 5000);
		// At level 100, xp still accrues (5000 → 5010) but the level does not change.
		host.kill(p, EntityType.ZOMBIE, 10, false);
		assertEquals(100, plugin.levels.getInt(id(p)));
		assertEquals(5010, xp(p));
		assertEquals("§cYou have hit the maximum level. You won't be able to level up anymore.", last(p));
		p.permissions.add("skill.level.bypass");
		host.kill(p, EntityType.ZOMBIE, 10, false);
		assertEquals(101, plugin.levels.getInt(id(p)));
	}

	@Test
	public void spawnerMobsGiveScaledXpAndNoSoulAndDisabledWorldsGiveNothing() {
		Player p = at("Farmer", 10, 0);
		// A spawner kill worth 10 gives 5 xp and no soul.
		host.kill(p, EntityType.ZOMBIE, 10, true);
		assertEquals(0, plugin.soul.getInt(id(p)));
		assertEquals(5, xp(p));
		plugin.getConfig().set("spawner-support", false);
		// With spawner support off, a spawner kill gives nothing.
		host.kill(p, EntityType.ZOMBIE, 10, true);
		assertEquals(5, xp(p));
		plugin.getConfig().set("gain-disabled-worlds", Arrays.asList("other"));
		p.teleport(new Location(host.world("other"), 0, 64, 0));
		// In a gain-disabled world a kill gives neither souls nor xp.
		host.kill(p, EntityType.ZOMBIE, 10, false);
		assertEquals(0, plugin.soul.getInt(id(p)));
		assertEquals(5, xp(p));
	}

	private void harvest(Player p, Material type, int data) {
		Block b = p.getLocation().getBlock();
		b.setType(type);
		b.setData((byte) data);
		host.pluginManager.callEvent(new BlockBreakEvent(b, p));
	}

	@Test
	public void aMageWithHarvestGainsFiveXpPerRipeCrop() {
		Player p = at("Reaper", 10, 0);
		// Skill 3 is the number MageTest uses with "mage".
		plugin.setSkill(p, 3);
		// Without the harvest research, a ripe crop gives no xp.
		harvest(p, Material.CROPS, 7);
		assertEquals(0, xp(p));
		plugin.reas.set(id(p) + ".mage.harvest", true);
		harvest(p, Material.CROPS, 7);
		harvest(p, Material.CROPS, 6);
		harvest(p, Material.WHEAT, 7);
		harvest(p, Material.CARROT, 7);
		harvest(p, Material.POTATO, 7);
		harvest(p, Material.NETHER_WARTS, 3);
		harvest(p, Material.NETHER_WARTS, 2);
		// Four of these seven breaks count: 4 × 5 = 20.
		assertEquals(20, xp(p));
		plugin.setSkill(p, 2);
		// The same break gives nothing under skill 2 or in a gain-disabled world.
		harvest(p, Material.CROPS, 7);
		plugin.setSkill(p, 3);
		plugin.getConfig().set("gain-disabled-worlds", Arrays.asList("other"));
		p.teleport(new Location(host.world("other"), 0, 64, 0));
		harvest(p, Material.CROPS, 7);
		assertEquals(20, xp(p));
	}

	@Test
	public void deathTakesSoulsButNeverBelowTheMinimumExceptInSafeWorlds() {
		Player p = host.join("Mortal");
		plugin.soul.set(id(p), 7);
		host.die(p, 0);
		// Death takes 5 souls: 7 → 2.
		assertEquals(2, plugin.soul.getInt(id(p)));
		assertEquals(2, saved("souls.yml").getInt(id(p)));
		assertEquals("§cYou have lost 5 souls upon death.", last(p));
		plugin.getConfig().set("minimum-soul-count", 3);
		// With a minimum of 3, the count is raised from 2 to 3 rather than lowered.
		host.die(p, 0);
		assertEquals(3, plugin.soul.getInt(id(p)));
		plugin.soul.set(id(p), 8);
		host.die(p, 0);
		// 8 - 5 = 3, which is exactly the minimum.
		assertEquals(3, plugin.soul.getInt(id(p)));
		assertEquals("§cYou have lost 5 souls upon death.", last(p));
		plugin.getConfig().set("soul-lose-disabled-worlds", Arrays.asList("other"));
		p.teleport(new Location(host.world("other"), 0, 64, 0));
		host.die(p, 0);
		assertEquals(3, plugin.soul.getInt(id(p)));
		// In a soul-lose-disabled world nothing is taken.
		assertEquals("§aNo souls lost.", last(p));
	}
}
