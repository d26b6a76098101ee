/*
 * Tests the mage class: staff bonuses and healing from intelligence, unholy smite and slow-down
 * from defence, the penalty for hitting without a staff, and kills summoning a wolf and dropping
 * nether stalk. mage() builds a classed player with the given int and def stats, and wolves()
 * collects every wolf in the world so that summons can be counted.
 */
package me.calravel.skills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Wolf;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.Test;

/** Mage. */
public class MageTest extends PluginTest {

	private Player mage(String name, int inte, int def, String... research) {
		Player p = classed(name, 3, "mage", research);
		plugin.stats.set(id(p) + ".int", inte);
		plugin.stats.set(id(p) + ".def", def);
		return p;
	}

	private List<Wolf> wolves(Player p) {
		List<Wolf> wolves = new ArrayList<Wolf>();
		for (Entity e : p.getWorld().getEntities()) {
			if (e instanceof Wolf) {
				wolves.add((Wolf) e);
			}
		}
		return wolves;
	}

	@Test
	public void staffHitsAddOnePlusIntOverFiveAndHealIntOverTen() {
		Player p = mage("Staff", 23, 0);
		p.getInventory().setItem(0, new ItemStack(Material.WOOD_HOE));
		LivingEntity z = zombie(p);
		p.setHealth(10);
		// A hoe is the staff: int 23 adds 1 + 23 / 5 = 5 and heals 23 / 10 = 2 (10 → 12).
		assertEquals(2 + 5, hit(z, p, 2), 0);
		assertEquals(12, p.getHealth(), 0);
		// Without the slow-down research, the target is not slowed.
		assertFalse(z.hasPotionEffect(PotionEffectType.SLOW));
		p.setHealth(19);
		hit(z, p, 0);
		// The staff heal is capped at 20.
		assertEquals(20, p.getHealth(), 0);
		plugin.stats.set(id(p) + ".int", 0);
		p.setHealth(10);
		// At int 0 the hit still gains 1 and heals 1 (10 → 11).
		assertEquals(2 + 1, hit(z, p, 2), 0);
		assertEquals(11, p.getHealth(), 0);
	}

	@Test
	public void unholySmiteAddsDefOverFiveAndSlowDownSlowsForTwentyPlusDefTicks() {
		Player p = mage("Smiter", 0, 12, "unholy-smite", "slow-down");
		p.getInventory().setItem(0, new ItemStack(Material.DIAMOND_HOE));
		LivingEntity z = zombie(p);
		// Def 12 adds 12 / 5 = 2 on top of the staff's 1: 2 + 1 + 2 = 5.
		assertEquals(2 + 1 + 2, hit(z, p, 2), 0);
		PotionEffect slow = z.getActivePotionEffects().iterator().next();
		assertEquals(PotionEffectType.SLOW, slow.getType());
		// The slow lasts 20 + def 12 = 32 ticks.
		assertEquals(32, slow.getDuration());
		assertEquals(1, slow.getAmplifier());
	}

	@Test
	public void withoutAStaffHitsLoseThreeOnlyWhenSomethingIsLeft() {
		Player p = mage("Unarmed", 50, 50, "unholy-smite");
		LivingEntity z = zombie(p);
		// Without a staff a hit loses 3 (5 → 2), but a hit of 3 is left as it is, since nothing
		// would remain.
		assertEquals(2, hit(z, p, 5), 0);
		assertEquals(3, hit(z, p, 3), 0);
	}

	@Test
	public void killsSummonAConjuredCanineAndPotionMasterDropsNetherStalk() {
		Player p = mage("Summoner", 0, 0, "the-summoning", "potion-master");
		// A zombie kill summons one owned, tamed wolf with wither and drops nether stalk.
		host.kill(p, EntityType.ZOMBIE, 5, false);
		Wolf wolf = wolves(p).get(0);
		assertEquals("§cConjured Canine", wolf.getCustomName());
		assertSame(p, wolf.getOwner());
		assertTrue(wolf.isTamed() && wolf.hasPotionEffect(PotionEffectType.WITHER));
		assertEquals(Material.NETHER_STALK, p.getWorld().drops.get(0).getType());
		host.kill(p, EntityType.WOLF, 5, false);
		// Killing a wolf gives another drop but summons no wolf.
		assertEquals(1, wolves(p).size());
		assertEquals(2, p.getWorld().drops.size());
		plugin.setSkill(p, 1);
		// After switching to skill 1, kills neither summon nor drop.
		host.kill(p, EntityType.ZOMBIE, 5, false);
		assertEquals(1, wolves(p).size());
		assertEquals(2, p.getWorld().drops.size());
	}
}
