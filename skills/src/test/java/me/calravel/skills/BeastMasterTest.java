/*
 * Tests the beast master class by firing events through the test host and reading plugin state
 * directly. beast() builds a classed player with a defence stat and moves it twice so that its
 * wolf exists. wolf() finds that wolf, pool() reads its entry in the BeastMaster listener's
 * wolfhps map, and click() fires a right click and returns the event so that callers can check
 * whether it was cancelled. Across the tests the wolf's pool is 11 plus three per defence point:
 * 11 at def 0, 14 at def 1, 26 at def 5 and 41 at def 10.
 */
package me.calravel.skills;

import static org.bukkit.event.entity.EntityDamageEvent.DamageCause.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Ocelot;
import org.bukkit.entity.Player;
import org.bukkit.entity.Wolf;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.Test;

/** Beast master. */
public class BeastMasterTest extends PluginTest {

	/** A beast master with that defence and research, whose wolf has spawned. */
	private Player beast(String name, int def, String... research) {
		Player p = classed(name, 6, "beastmaster", research);
		plugin.stats.set(id(p) + ".def", def);
		// Two moves are needed before the wolf is present; the restart case at the end of the
		// ferocity test repeats the same pair to spawn a new wolf.
		move(p);
		move(p);
		return p;
	}

	private Wolf wolf(Player p) {
		// Returns the first wolf in the world, so each test relies on only one wolf existing; it
		// returns null when there is none, which the death test asserts.
		for (Entity e : p.getWorld().getEntities()) {
			if (e instanceof Wolf) {
				return (Wolf) e;
			}
		}
		return null;
	}

	private int pool(Wolf wolf) {
		// The map value is unboxed to int, so this throws NullPointerException if the wolf has no
		// pool entry.
		return listener(BeastMaster.class).wolfhps.get(wolf.getUniqueId());
	}

	private PlayerInteractEntityEvent click(Player p, Entity e) {
		PlayerInteractEntityEvent event = new PlayerInteractEntityEvent(p, e);
		// The event is returned after dispatch so that a listener's cancellation can be asserted.
		host.pluginManager.callEvent(event);
		return event;
	}

	@Test
	public void theHealthPoolTakesFlooredHitsInsteadOfTheWolfUntilItIsEmpty() {
		Wolf wolf = wolf(beast("Keeper", 0));
		wolf.setHealth(10);
		// 7.8 is floored to 7 and taken from the pool of 11, leaving 4; the event's damage becomes
		// 0 and the wolf reads 20 health, although it was set to 10.
		assertEquals(0, host.damage(wolf, null, FALL, 7.8).getDamage(), 0);
		assertEquals(4, pool(wolf));
		assertEquals(20, wolf.getHealth(), 0);
		host.damage(wolf, null, FALL, 4);
		assertEquals(0, pool(wolf));
		// The pool is empty now, so this hit reaches the wolf: 20 - 5 = 15.
		host.damage(wolf, null, FALL, 5);
		assertEquals(15, wolf.getHealth(), 0);
	}

	@Test
	public void tamingTakesABoneForAWolfAndRawFishForACat() {
		Player p = host.join("Tamer");
		// Taming needs this research flag; the stranger below is refused until the same flag is
		// set for them.
		plugin.reas.set(id(p) + ".beastmaster.taming", true);
		Wolf wolf = (Wolf) p.getWorld().spawnEntity(p.getLocation(), EntityType.WOLF);
		Ocelot cat = (Ocelot) p.getWorld().spawnEntity(p.getLocation(), EntityType.OCELOT);
		p.getInventory().setItem(0, new ItemStack(Material.BONE, 2));
		// A bone on the cat is neither cancelled nor a taming, because cats need raw fish.
		assertFalse(click(p, cat).isCancelled());
		assertFalse(cat.isTamed());
		assertTrue(click(p, wolf).isCancelled());
		assertTrue(wolf.isTamed() && wolf.isSitting());
		assertSame(p, wolf.getOwner());
		// One of the two bones is used up.
		assertEquals(1, p.getItemInHand().getAmount());
		p.getInventory().setItem(0, new ItemStack(Material.RAW_FISH));
		click(p, cat);
		assertTrue(cat.isTamed() && cat.isSitting());
		assertSame(p, cat.getOwner());
		assertEquals(Ocelot.Type.BLACK_CAT, cat.getCatType());
		Player other = host.join("Stranger");
		other.getInventory().setItem(0, new ItemStack(Material.BONE));
		Wolf wild = (Wolf) p.getWorld().spawnEntity(p.getLocation(), EntityType.WOLF);
		click(other, wild);
		assertFalse(wild.isTamed());
		plugin.reas.set(id(other) + ".beastmaster.taming", true);
		// With the research, the stranger still cannot take over a wolf that already has an owner.
		click(other, wolf);
		assertSame(p, wolf.getOwner());
	}

	@Test
	public void theWolfsDeathStartsA30SecondCooldownAndEndsLoyalty() {
		Player p = beast("Mourner", 0, "loyalty");
		Wolf wolf = wolf(p);
		move(p);
		// Loyalty's only potion effect has amplifier 1, and the next line checks that it is
		// regeneration.
		assertEquals(1, p.getActivePotionEffects().iterator().next().getAmplifier());
		assertTrue(p.hasPotionEffect(PotionEffectType.REGENERATION));
		host.die(wolf, 0);
		assertEquals("§cYour wolf has perished! It will take 30 seconds to respawn.", last(p));
		// The dead wolf's pool entry is removed.
		assertFalse(listener(BeastMaster.class).wolfhps.containsKey(wolf.getUniqueId()));
		move(p);
		move(p);
		// Within the 30-second cooldown, using a block does not respawn the wolf, and loyalty's
		// regeneration is gone.
		host.use(p, Material.LOG);
		assertNull(wolf(p));
		assertFalse(p.hasPotionEffect(PotionEffectType.REGENERATION));
	}

	@Test
	public void rightClickingTheOwnWolfShowsItsHealth() {
		Player p = beast("Carer", 5);
		Wolf wolf = wolf(p);
		wolf.setSitting(true);
		host.damage(wolf, null, FALL, 6);
		assertTrue(click(p, wolf).isCancelled());
		assertEquals("§aWolf's Health: 20/26", last(p));
		assertFalse(wolf.isSitting());
		host.damage(wolf, null, FALL, 30);
		click(p, wolf);
		assertEquals("§aWolf's Health: 1/26", last(p));
	}

	@Test
	public void wolfHitsHealTheOwnerByDefOverTenAndAddDexOverFive() {
		Player p = beast("Siphoner", 25, "life-siphon", "inspiration");
		plugin.stats.set(id(p) + ".dex", 12);
		LivingEntity zombie = zombie(p);
		p.setHealth(10);
		// Inspiration adds dex 12 / 5 = 2, so 3 becomes 5; life siphon heals def 25 / 10 = 2,
		// taking the owner from 10 to 12.
		assertEquals(5, host.damage(zombie, wolf(p), ENTITY_ATTACK, 3).getDamage(), 0);
		assertEquals(12, p.getHealth(), 0);
		assertEquals("§aYour wolf healed you for 2.0 health", last(p));
		p.setHealth(19);
		host.damage(zombie, wolf(p), ENTITY_ATTACK, 3);
		// The heal is capped at 20 health.
		assertEquals(20, p.getHealth(), 0);
	}

	@Test
	public void aKillByTheWolfGivesTheOwner20XpAndASoulOnTheNextTick() {
		Player p = beast("Hunter", 0);
		plugin.levels.set(id(p), 5);
		LivingEntity zombie = zombie(p);
		zombie.setHealth(3);
		host.damage(zombie, wolf(p), ENTITY_ATTACK, 5);
		// The xp and soul reward is only applied after one tick.
		host.tick(1);
		assertEquals(20, plugin.xp.getInt(id(p)));
		assertEquals(1, plugin.soul.getInt(id(p)));
	}

	@Test
	public void theWolfFollowsTeleportsAndIsFetchedBeyond30Blocks() {
		Player p = beast("Traveller", 0);
		Wolf wolf = wolf(p);
		World w = p.getWorld();
		p.teleport(new Location(w, 30, 64, 0));
		// The wolf is not moved at exactly 30 blocks; at 31 blocks the next move fetches it.
		move(p);
		assertEquals(0, wolf.getLocation().getX(), 0);
		p.teleport(new Location(w, 31, 64, 0));
		move(p);
		assertEquals(31, wolf.getLocation().getX(), 0);
		p.teleport(new Location(w, 70, 64, 0));
		// Using a block also fetches the wolf.
		host.use(p, Material.LOG);
		assertEquals(70, wolf.getLocation().getX(), 0);
		Location nether = new Location(host.world("nether"), 5, 64, 5);
		host.pluginManager.callEvent(new PlayerTeleportEvent(p, new Location(w, 200, 64, 0)));
		assertEquals(200, wolf.getLocation().getX(), 0);
		host.pluginManager.callEvent(new PlayerTeleportEvent(p, nether));
		// A teleport event moves the wolf even into another world, using the same Location
		// instance in the test host.
		assertSame(nether, wolf.getLocation());
	}

	@Test
	public void rightClickingABlockRespawnsAMissingWolf() {
		Player p = beast("Caller", 1);
		wolf(p).remove();
		host.use(p, Material.LOG);
		assertEquals("§aYour wolf has respawned!", last(p));
		// A respawned wolf gets a new pool, 11 + 3 × 1 = 14 at def 1.
		assertEquals(14, pool(wolf(p)));
	}

	@Test
	public void ferocityCutsPlayerHitsByPoolOverTwentyAndShieldsTheWolfFromMobs() {
		Player p = beast("Fierce", 10, "ferocity");
		Player brute = host.join("Brute");
		// With pool 41, ferocity takes 41 / 20 = 2 off a player's hit: 5 becomes 3, and 1 becomes
		// 0 rather than going negative.
		assertEquals(3, host.damage(p, brute, ENTITY_ATTACK, 5).getDamage(), 0);
		assertEquals("§cYour damage has been reduced by 2!", last(brute));
		assertEquals(0, host.damage(p, brute, ENTITY_ATTACK, 1).getDamage(), 0);
		// Hits from mobs are not cut.
		assertEquals(5, host.damage(p, zombie(p), ENTITY_ATTACK, 5).getDamage(), 0);
		// a cancelled hit must leave the pool whole (onEntityDamage runs after the cancel)
		assertTrue(host.damage(wolf(p), zombie(p), ENTITY_ATTACK, 5).isCancelled());
		assertEquals(41, pool(wolf(p)));
		assertFalse(host.damage(wolf(p), brute, ENTITY_ATTACK, 5).isCancelled());
		// after a restart the old named wolf has no pool; the new wolf still cuts the hit
		listener(BeastMaster.class).wolfhps.clear();
		plugin.petowners.clear();
		move(p);
		move(p);
		assertEquals(3, host.damage(p, brute, ENTITY_ATTACK, 5).getDamage(), 0);
	}
}
