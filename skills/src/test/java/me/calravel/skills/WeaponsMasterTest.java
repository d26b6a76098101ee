/*
 * Checks the weapons master, skill number 1, through damage events whose final amount is read
 * after all handlers. master() sets the class, research and the str and dex used by the checked
 * formulas. Sword bonuses apply to hits the player makes, while parry, reflect and dodge apply to
 * hits the player takes. The worked numbers use integer division on stats.
 */
package me.calravel.skills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

/** Weapons master. */
public class WeaponsMasterTest extends PluginTest {

	/**
	 * Class number 1 is the weapons master; str and dex go into stats under the player's UUID.
	 */
	private Player master(String name, int str, int dex, String... research) {
		Player p = classed(name, 1, "weaponsmaster", research);
		plugin.stats.set(id(p) + ".str", str);
		plugin.stats.set(id(p) + ".dex", dex);
		return p;
	}

	@Test
	public void swordHitsAddStrOverThreeWaltzAddsDexOverFiveAndForgerRepairs() {
		Player p = master("Blade", 14, 27, "waltz", "weapons-forger");
		ItemStack sword = new ItemStack(Material.IRON_SWORD, 1, (short) 40);
		p.getInventory().setItem(0, sword);
		// With a sword, 2 + 14/3 = 4 + 27/5 = 5 gives 11, and weapons-forger resets the sword's 40
		// durability damage to 0.
		assertEquals(2 + 4 + 5, hit(zombie(p), p, 2), 0);
		assertEquals(0, sword.getDurability());
	}

	@Test
	public void onlyAWeaponsMastersSwordInAValidWorldAddsDamage() {
		Player p = master("Plain", 14, 27);
		LivingEntity z = zombie(p);
		// With no sword held there is no bonus.
		assertEquals(2, hit(z, p, 2), 0);
		p.getInventory().setItem(0, new ItemStack(Material.WOOD_SWORD));
		// Without waltz only str/3 = 4 is added.
		assertEquals(2 + 4, hit(z, p, 2), 0);
		plugin.getConfig().set("disabled-worlds", Arrays.asList("world"));
		// Listing the world in disabled-worlds turns the bonus off.
		assertEquals(2, hit(z, p, 2), 0);
		plugin.getConfig().set("disabled-worlds", Arrays.asList());
		plugin.setSkill(p, 0);
		// Class 0 gets no bonus.
		assertEquals(2, hit(z, p, 2), 0);
	}

	@Test
	public void burningHurtsTwiceButDirectFireDoesNot() {
		Player p = master("Burnt", 0, 0);
		// Burning damage of 2 is doubled to 4; direct fire stays 2.
		assertEquals(4, host.damage(p, null, DamageCause.FIRE_TICK, 2).getDamage(), 0);
		assertEquals(2, host.damage(p, null, DamageCause.FIRE, 2).getDamage(), 0);
	}

	@Test
	public void parryWhileBlockingCutsStrTenthsOfAHitUpToHalfAndNeverHeals() {
		Player p = master("Parrier", 30, 0, "parry");
		LivingEntity z = zombie(p);
		// Without blocking, parry does nothing.
		assertEquals(8, hit(p, z, 8), 0);
		p.blocking = true;
		// Str 30 gives 30 tenths, capped at half, so 8 is cut to 4.
		assertEquals(4, hit(p, z, 8), 0);
		// 20 - 8 - 4 = 8.
		assertEquals(8, p.getHealth(), 0);
		plugin.stats.set(id(p) + ".str", 2);
		// Str 2 cuts 2 tenths: 8 * 0.8 = 6.4.
		assertEquals(6.4, hit(p, z, 8), 1e-9);
	}

	@Test
	public void arrowsSkipParryAndAreDeflectedWhileBlockingWithReflect() {
		Player p = master("Deflector", 30, 0, "parry");
		Entity arrow = p.getWorld().spawnEntity(p.getLocation(), EntityType.ARROW);
		p.blocking = true;
		// Parry does not apply to an arrow.
		assertEquals(6, host.damage(p, arrow, DamageCause.PROJECTILE, 6).getDamage(), 0);
		plugin.reas.set(id(p) + ".weaponsmaster.reflect", true);
		// With reflect while blocking the arrow does 0.
		assertEquals(0, host.damage(p, arrow, DamageCause.PROJECTILE, 6).getDamage(), 0);
		p.blocking = false;
		assertEquals(6, host.damage(p, arrow, DamageCause.PROJECTILE, 6).getDamage(), 0);
	}

	@Test
	public void dodgeChanceIsDexPercentCappedAtHalf() {
		Player p = master("Dodger", 0, 0, "dodge");
		Player foe = host.join("Foe");
		int dodged = 0;
		for (int i = 0; i < 200; i++) {
			dodged += host.damage(p, foe, DamageCause.ENTITY_ATTACK, 0).isCancelled() ? 1 : 0;
		}
		// With dex 0 none of the 200 hits is dodged.
		assertEquals(0, dodged);
		// Dex 500 is well past the 50 percent cap.
		plugin.stats.set(id(p) + ".dex", 500);
		for (int i = 0; i < 200; i++) {
			dodged += host.damage(p, foe, DamageCause.ENTITY_ATTACK, 0).isCancelled() ? 1 : 0;
		}
		// At 50 percent, all 200 hits land or miss once in 2^199 runs.
		assertTrue(dodged > 0 && dodged < 200);
		// The attacker, not the dodger, gets the miss message.
		assertTrue(foe.messages.contains("§cYour attack missed!"));
	}
}
