/*
 * Checks the pyro class, skill number 4, by firing events through the host and reading the changed
 * world, health and potion effects. Each test builds its player with pyro(), which stores the
 * research under the "pyro" key before any event runs. place() fires a flint-and-steel
 * BlockPlaceEvent, and the helper tnts() then counts the primed bombs. Time runs only when
 * host.tick() is called, so the bomb's fuse is stepped one tick at a time.
 */
package me.calravel.skills;

import static org.bukkit.event.entity.EntityDamageEvent.DamageCause.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.Test;

/** Pyro. */
public class PyroTest extends PluginTest {

	/**
	 * Class number 4 is the pyro; each name in research is stored as learnt under "pyro".
	 */
	private Player pyro(String name, String... research) {
		return classed(name, 4, "pyro", research);
	}

	/** p places fire one block east, on a block of type below; returns that block. */
	private Block place(Player p, Material below, boolean cancelled) {
		// The fire goes one block east (+x) of the player's own block, and the block under it gets
		// the given material.
		Block fire = p.getLocation().getBlock().getRelative(1, 0, 0);
		fire.setType(Material.FIRE);
		fire.getRelative(0, -1, 0).setType(below);
		BlockPlaceEvent event = new BlockPlaceEvent(fire, p, new ItemStack(Material.FLINT_AND_STEEL));
		// The flag is set before dispatch, so every handler sees the place as already cancelled.
		event.setCancelled(cancelled);
		host.pluginManager.callEvent(event);
		// The block under the fire is returned, so a test can see whether the bomb used it up
		// (AIR) or left it (NETHERRACK).
		return fire.getRelative(0, -1, 0);
	}

	/**
	 * Counts primed TNT in the whole world, so a bomb primed by any player is counted.
	 */
	private int tnts(Player p) {
		int n = 0;
		for (Entity e : p.getWorld().getEntities()) {
			n += e instanceof TNTPrimed ? 1 : 0;
		}
		return n;
	}

	@Test
	public void sneakPlacedFireOnNetherrackPrimesABombThatBlowsUpAfter60Ticks() {
		Player p = pyro("Bomber", "netherrack-bomb");
		Player bystander = host.join("Bystander");
		// With str 25, str/10 gives a blast power of 2 in integer division.
		plugin.stats.set(id(p) + ".str", 25);
		p.sneaking = true;
		Block rack = place(p, Material.NETHERRACK, false);
		// Priming the bomb turns the netherrack under the fire into air.
		assertEquals(Material.AIR, rack.getType());
		assertEquals(1, tnts(p));
		// After 59 of the 60 ticks the bomb is still there and nothing has blown up.
		host.tick(59);
		assertEquals(1, tnts(p));
		assertTrue(p.getWorld().explosions.isEmpty());
		host.tick(1);
		assertEquals(0, tnts(p));
		Location at = p.getWorld().explosions.get(0);
		// The blast is expected at x = 1, the column of the placed fire.
		assertEquals(1, at.getX(), 0);
		// power str/10 = 2 reaches both players for 4; only the bomber is spared
		assertEquals(16, bystander.getHealth(), 0);
		// The bomber stays at 20 because the netherrack-bomb research cancels blast damage; see
		// the test below.
		assertEquals(20, p.getHealth(), 0);
	}

	@Test
	public void theBombNeedsSneakingNetherrackAndAnUncancelledPlace() {
		Player p = pyro("Dud", "netherrack-bomb");
		assertEquals(Material.NETHERRACK, place(p, Material.NETHERRACK, false).getType());
		p.sneaking = true;
		assertEquals(Material.NETHERRACK, place(p, Material.NETHERRACK, true).getType());
		place(p, Material.LOG, false);
		assertEquals(0, tnts(p));
		Player plain = pyro("Plain");
		plain.sneaking = true;
		assertEquals(Material.NETHERRACK, place(plain, Material.NETHERRACK, false).getType());
		// tnts counts the whole world, so this also covers a bomb Plain might have primed.
		assertEquals(0, tnts(p));
	}

	@Test
	public void onlyTheNetherrackBombResearchStopsBlastDamage() {
		// A null attacker is a blast with no source; only the research decides whether it is
		// cancelled.
		assertFalse(host.damage(pyro("Plain"), null, ENTITY_EXPLOSION, 4).isCancelled());
		assertTrue(host.damage(pyro("Bomber", "netherrack-bomb"), null, ENTITY_EXPLOSION, 4).isCancelled());
	}

	@Test
	public void pyromaniaBuffsOnlyWhileStandingInFire() {
		Player p = pyro("Firewalker", "pyromania");
		Player plain = pyro("Plain");
		// Ranger.onSprint strips SPEED from anyone who moves without sprinting
		p.sprinting = true;
		move(p);
		// Before the fire is set, sprinting in the open gives this pyro no effects at all.
		assertTrue(p.getActivePotionEffects().isEmpty());
		p.getLocation().getBlock().setType(Material.FIRE);
		move(p);
		move(plain);
		// Amplifier 3 is SPEED IV, lasting 60 ticks; Plain stands in no fire and has no research,
		// so gets nothing.
		assertEquals(3, effect(p, PotionEffectType.SPEED).getAmplifier());
		assertEquals(60, effect(p, PotionEffectType.SPEED).getDuration());
		assertEquals(1, effect(p, PotionEffectType.REGENERATION).getAmplifier());
		assertTrue(plain.getActivePotionEffects().isEmpty());
	}

	@Test
	public void lavaHurtsOneOrNothingAndFireNeverBurns() {
		Player p = pyro("Salamander");
		// With no research, a 6-point lava hit is cut to 1 rather than cancelled.
		assertEquals(1, host.damage(p, null, LAVA, 6).getDamage(), 0);
		assertTrue(host.damage(p, null, FIRE, 2).isCancelled());
		p.setFireTicks(100);
		assertTrue(host.damage(p, null, FIRE_TICK, 1).isCancelled());
		// A cancelled burn tick also puts out the fire, so the 100 fire ticks drop to 0.
		assertEquals(0, p.getFireTicks());
		plugin.reas.set(id(p) + ".pyro.lava-immunity", true);
		assertTrue(host.damage(p, null, LAVA, 6).isCancelled());
		// 20 - 1 = 19: only the first lava hit landed.
		assertEquals(19, p.getHealth(), 0);
		// A player without the pyro class still takes fire damage.
		assertFalse(host.damage(host.join("Other"), null, FIRE, 2).isCancelled());
	}

	@Test
	public void ignitionBurnsASecondPerFiveIntAndAspectAddsIntOverFive() {
		Player p = pyro("Igniter", "ignition", "aspect-of-the-flame");
		// int 17 gives 17/5 = 3 in integer division, which is both the burn seconds and the bonus
		// damage.
		plugin.stats.set(id(p) + ".int", 17);
		LivingEntity zombie = (LivingEntity) p.getWorld().spawnEntity(p.getLocation(), EntityType.ZOMBIE);
		// The zombie starts unlit, yet the damage is 5 + 3 = 8, so ignition must set it alight
		// before aspect-of-the-flame checks for a burning victim.
		assertEquals(8, host.damage(zombie, p, ENTITY_ATTACK, 5).getDamage(), 0);
		// 3 seconds is 60 ticks.
		assertEquals(60, zombie.getFireTicks());
		assertTrue(p.messages.contains("§cVictim ignited for 3.0 seconds"));
	}

	@Test
	public void aspectOfTheFlameNeedsABurningVictim() {
		Player p = pyro("Scorcher", "aspect-of-the-flame");
		plugin.stats.set(id(p) + ".int", 17);
		LivingEntity zombie = (LivingEntity) p.getWorld().spawnEntity(p.getLocation(), EntityType.ZOMBIE);
		// An unlit victim takes only the base 5; once it burns the bonus of 3 gives 8.
		assertEquals(5, host.damage(zombie, p, ENTITY_ATTACK, 5).getDamage(), 0);
		zombie.setFireTicks(20);
		assertEquals(8, host.damage(zombie, p, ENTITY_ATTACK, 5).getDamage(), 0);
	}
}
