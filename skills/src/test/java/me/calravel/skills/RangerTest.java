/*
 * Checks the ranger class, skill number 2, through moves, hits and mob-targeting events. ranger()
 * stores the class, research and the two stats that the checked formulas use. targetCancelled()
 * fires an EntityTargetEvent from a mob at the player and reports whether a handler cancelled it.
 * Light levels are set on the player's own block.
 */
package me.calravel.skills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.Test;

/** Ranger. */
public class RangerTest extends PluginTest {

	/**
	 * Class number 2 is the ranger; str and dex go into stats under the player's UUID.
	 */
	private Player ranger(String name, int str, int dex, String... research) {
		Player p = classed(name, 2, "ranger", research);
		plugin.stats.set(id(p) + ".str", str);
		plugin.stats.set(id(p) + ".dex", dex);
		return p;
	}

	/**
	 * True when a handler refused to let the mob target the player.
	 */
	private boolean targetCancelled(LivingEntity mob, Player p) {
		EntityTargetEvent event = new EntityTargetEvent(mob, p);
		host.pluginManager.callEvent(event);
		return event.isCancelled();
	}

	@Test
	public void sprintingGivesSpeedIiOrIiiWithGottaGoFastUntilTheRangerWalksAndOtherSpeedStays() {
		Player p = ranger("Runner", 0, 0);
		p.sprinting = true;
		move(p);
		// Amplifier 1 is SPEED II; gotta-go-fast raises it to 2, SPEED III.
		assertEquals(1, effect(p, PotionEffectType.SPEED).getAmplifier());
		plugin.reas.set(id(p) + ".ranger.gotta-go-fast", true);
		move(p);
		assertEquals(2, effect(p, PotionEffectType.SPEED).getAmplifier());
		p.sprinting = false;
		move(p);
		assertFalse(p.hasPotionEffect(PotionEffectType.SPEED));
		// As class 1 (not a ranger), sprinting gives no speed.
		plugin.setSkill(p, 1);
		p.sprinting = true;
		move(p);
		assertFalse(p.hasPotionEffect(PotionEffectType.SPEED));
		// A SPEED effect from elsewhere, here amplifier 3, must survive a move without sprinting.
		p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 100, 3));
		p.sprinting = false;
		move(p);
		assertTrue(p.hasPotionEffect(PotionEffectType.SPEED));
	}

	@Test
	public void hitsPoisonByDexAndStrOrWitherWithNoxiusVenom() {
		// With str 45 and dex 31, a hit is expected to give POISON for 300 ticks at amplifier 2.
		Player p = ranger("Venom", 45, 31);
		LivingEntity z = zombie(p);
		hit(z, p, 1);
		PotionEffect poison = effect(z, PotionEffectType.POISON);
		assertEquals(300, poison.getDuration());
		assertEquals(2, poison.getAmplifier());
		plugin.reas.set(id(p) + ".ranger.noxius-venom", true);
		LivingEntity z2 = zombie(p);
		hit(z2, p, 1);
		// noxius-venom swaps the poison for WITHER of the same 300 ticks.
		assertNull(effect(z2, PotionEffectType.POISON));
		assertEquals(300, effect(z2, PotionEffectType.WITHER).getDuration());
	}

	@Test
	public void unseenThreatAddsHalfTheDarknessAndStrOverFiveBelowLightTen() {
		Player p = ranger("Shade", 24, 0, "unseen-threat");
		LivingEntity z = zombie(p);
		Block b = p.getLocation().getBlock();
		b.setLightLevel(10);
		// Light 10 is the first level with no bonus.
		assertEquals(1, hit(z, p, 1), 0);
		b.setLightLevel(9);
		// At light 9 the darkness is 15 - 9 = 6, half of it is 3, and str 24/5 gives 4, so 1 + 3 +
		// 4.
		assertEquals(1 + 3 + 4, hit(z, p, 1), 0);
	}

	@Test
	public void aRangerTakesTwoMoreFromAllButMeleeAndFire() {
		Player p = ranger("Frail", 0, 0);
		// A 3-point fall becomes 5; melee, fire and burning keep their 3.
		assertEquals(5, host.damage(p, null, DamageCause.FALL, 3).getDamage(), 0);
		assertEquals(3, host.damage(p, null, DamageCause.ENTITY_ATTACK, 3).getDamage(), 0);
		assertEquals(3, host.damage(p, null, DamageCause.FIRE, 3).getDamage(), 0);
		assertEquals(3, host.damage(p, null, DamageCause.FIRE_TICK, 3).getDamage(), 0);
	}

	@Test
	public void duskMistHidesInTheDarkUntilLightOrAPlayerComesNear() {
		Player p = ranger("Mist", 0, 0, "dusk-mist");
		Block b = p.getLocation().getBlock();
		b.setLightLevel(7);
		move(p);
		// Light 7 or lower gives both INVISIBILITY and NIGHT_VISION; light 8 removes both.
		assertTrue(p.hasPotionEffect(PotionEffectType.INVISIBILITY) && p.hasPotionEffect(PotionEffectType.NIGHT_VISION));
		b.setLightLevel(8);
		move(p);
		assertFalse(p.hasPotionEffect(PotionEffectType.INVISIBILITY) || p.hasPotionEffect(PotionEffectType.NIGHT_VISION));
		b.setLightLevel(7);
		Player seeker = host.join("Seeker");
		move(p);
		// Seeker is moved to (3, 64, 0); with him there, invisibility goes while night vision
		// stays.
		seeker.teleport(new Location(p.getWorld(), 3, 64, 0));
		move(p);
		assertFalse(p.hasPotionEffect(PotionEffectType.INVISIBILITY));
		assertTrue(p.hasPotionEffect(PotionEffectType.NIGHT_VISION));
	}

	@Test
	public void neutralityStopsMobTargetingUntilTheRangerHitsAMob() {
		Player p = ranger("Peaceful", 0, 0, "neutrality");
		LivingEntity z = zombie(p);
		assertTrue(targetCancelled(z, p));
		// Hitting a player leaves neutrality on.
		hit(host.join("Bystander"), p, 1);
		assertTrue(targetCancelled(z, p));
		hit(z, p, 1);
		hit(z, p, 1);
		assertFalse(targetCancelled(z, p));
		// Two mob hits must send the message only once.
		assertEquals(1, Collections.frequency(p.messages, "§cBy attacking a mob, your neutrality has been disabled for 30 seconds"));
	}
}
