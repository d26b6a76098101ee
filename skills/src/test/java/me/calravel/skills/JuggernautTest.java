/*
 * Tests the juggernaut class: damage cut by defence and iron skin, explosions reduced by level,
 * fall immunity, cleansing of harmful effects, health boost, regeneration by strength, and the cap
 * on hits made without an axe. jugg() builds a classed player with the given research, and hit(p,
 * amount) has a new zombie hit that player.
 */
package me.calravel.skills;

import static org.bukkit.event.entity.EntityDamageEvent.DamageCause.*;
import static org.bukkit.potion.PotionEffectType.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.junit.Test;

/** Juggernaut. */
public class JuggernautTest extends PluginTest {

	private Player jugg(String name, String... research) {
		return classed(name, 5, "juggernaut", research);
	}

	private double hit(Player p, double amount) {
		return hit(p, zombie(p), amount);
	}

	@Test
	public void defenceTakesAThirdOfItselfOffEveryHit() {
		Player p = jugg("Tank");
		plugin.stats.set(id(p) + ".def", 20);
		// Defence 20 takes 20 / 3 ≈ 6.67 off the hit, and the message rounds it down to 6.
		assertEquals(10 - 20 / 3.0, hit(p, 10), 1e-9);
		assertEquals("§9Damage reduced by 6", last(p));
		// 6.5 - 6.67 would be negative, so the damage becomes 0.
		assertEquals(0, hit(p, 6.5), 0);
		assertEquals("§9Damage nullified by 6", last(p));
		// Only the first hit hurt: 20 - (10 - 6.67) ≈ 16.67.
		assertEquals(20 - 10 + 20 / 3.0, p.getHealth(), 1e-9);
	}

	@Test
	public void ironSkinCutsAFlooredPercentOfDefOverFiveCappedAt40First() {
		Player p = jugg("Ironclad", "iron-skin");
		plugin.stats.set(id(p) + ".def", 20);
		// floor(21 * 0.96) = 20, less 20/3
		assertEquals(20 - 20 / 3.0, hit(p, 21), 1e-9);
		// The iron skin percentage is def 20 / 5 = 4.
		assertTrue(p.messages.contains("§9Damage reduced by 4.0%."));
		// At def 250 the percentage would be 50, but it is capped at 40, so 60% of the hit is
		// kept.
		plugin.stats.set(id(p) + ".def", 250);
		// floor(201 * 0.6) = 120, less 250/3
		assertEquals(120 - 250 / 3.0, hit(p, 201), 1e-9);
	}

	@Test
	public void explosionsAreCutByTheLevelButNeverBelowOne() {
		Player p = jugg("Blastproof");
		plugin.levels.set(id(p), 3);
		// Level 3 takes 3 off an explosion: 10 → 7; 3 → 0 is raised to 1.
		assertEquals(7, host.damage(p, null, ENTITY_EXPLOSION, 10).getDamage(), 0);
		assertEquals(1, host.damage(p, null, ENTITY_EXPLOSION, 3).getDamage(), 0);
	}

	@Test
	public void environmentalImmunityCancelsFalls() {
		Player p = jugg("Faller");
		// Without the research, fall damage goes through; with it, both falls and falling blocks
		// are cancelled.
		assertFalse(host.damage(p, null, FALL, 5).isCancelled());
		plugin.reas.set(id(p) + ".juggernaut.environmental-immunity", true);
		assertTrue(host.damage(p, null, FALL, 5).isCancelled());
		assertTrue(host.damage(p, null, FALLING_BLOCK, 5).isCancelled());
	}

	@Test
	public void unstoppableCleansesBadEffectsOnMoveAndOnDamage() {
		Player p = jugg("Relentless", "unstoppable");
		Player plain = jugg("Plain");
		// Both players get the same effects, and only the one with the research is cleansed of
		// poison and slowness; regeneration is kept.
		for (Player q : new Player[] { p, plain }) {
			q.addPotionEffect(new PotionEffect(POISON, 100, 0));
			q.addPotionEffect(new PotionEffect(SLOW, 100, 0));
			q.addPotionEffect(new PotionEffect(REGENERATION, 100, 0));
			move(q);
		}
		assertFalse(p.hasPotionEffect(POISON) || p.hasPotionEffect(SLOW));
		assertTrue(p.hasPotionEffect(REGENERATION));
		assertTrue(plain.hasPotionEffect(POISON));
		p.addPotionEffect(new PotionEffect(WITHER, 100, 0));
		// Any damage also cleanses, and here it removes wither.
		host.damage(p, null, LAVA, 1);
		assertFalse(p.hasPotionEffect(WITHER));
	}

	@Test
	public void willpowerBoostsHealthByStrOverTwenty() {
		Player p = jugg("Stalwart", "willpower");
		plugin.stats.set(id(p) + ".str", 45);
		move(p);
		// Strength 45 gives an amplifier of 45 / 20 = 2.
		assertEquals(2, p.getActivePotionEffects().iterator().next().getAmplifier());
		assertTrue(p.hasPotionEffect(HEALTH_BOOST));
	}

	@Test
	public void perseveranceHealsStrOverTwentyOncePerSecondUpToMaxHealth() {
		Player p = jugg("Stubborn", "perseverance");
		Player full = jugg("Stubborn2", "perseverance");
		plugin.stats.set(id(p) + ".str", 40);
		plugin.stats.set(id(full) + ".str", 40);
		p.setHealth(10);
		full.setHealth(19);
		move(p);
		// Strength 40 heals 40 / 20 = 2 once per second, so the second move in the same second
		// adds nothing: 10 → 12.
		move(p);
		move(full);
		assertEquals(12, p.getHealth(), 0);
		// Healing stops at max health: 19 → 20.
		assertEquals(20, full.getHealth(), 0);
	}

	@Test
	public void hitsWithoutAnAxeAreCappedAtSix() {
		Player p = jugg("Brawler");
		LivingEntity zombie = (LivingEntity) p.getWorld().spawnEntity(p.getLocation(), EntityType.ZOMBIE);
		p.getInventory().setItem(0, new ItemStack(Material.DIAMOND_SWORD));
		// A sword hit of 7 is cut to 6 with a message; an axe hit is not capped.
		assertEquals(6, host.damage(zombie, p, ENTITY_ATTACK, 7).getDamage(), 0);
		assertEquals("§cYour damage cannot exceed 6 (3 hearts)!", last(p));
		p.getInventory().setItem(0, new ItemStack(Material.DIAMOND_AXE));
		assertEquals(7, host.damage(zombie, p, ENTITY_ATTACK, 7).getDamage(), 0);
	}
}
