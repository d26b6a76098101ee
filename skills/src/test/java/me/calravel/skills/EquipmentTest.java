/*
 * Tests the effect of each artifact once it is equipped. equipped() writes the artifact's display
 * name straight into the equip list, while equippedThroughMenu() makes an item carrying the
 * crafted lore line and equips it through /skill equip and two menu clicks. The hit() and zombie()
 * helpers come from PluginTest.
 */
package me.calravel.skills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent.RegainReason;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffectType;
import org.junit.Test;

/** Artifact effects (Equipment). */
public class EquipmentTest extends PluginTest {

	private Player equipped(String name, String item) {
		Player p = host.join(name);
		// The entries here are display names, not the config keys used by CraftManagerTest.
		plugin.equip.set(id(p), Arrays.asList(item));
		return p;
	}

	@Test
	public void savouryPorkDoublesSatiatedRegainOnly() {
		Player p = equipped("Glutton", "Savoury Pork");
		EntityRegainHealthEvent fed = new EntityRegainHealthEvent(p, 1, RegainReason.SATIATED);
		EntityRegainHealthEvent magic = new EntityRegainHealthEvent(p, 1, RegainReason.MAGIC);
		host.pluginManager.callEvent(fed);
		host.pluginManager.callEvent(magic);
		// Regain from being satiated is doubled from 1 to 2, and magic regain stays at 1.
		assertEquals(2, fed.getAmount(), 0);
		assertEquals(1, magic.getAmount(), 0);
	}

	@Test
	public void ragorsEyeWarnsOncePerCooldownOfPlayersWithinFifty() {
		Player w = equipped("RagorWatcher", "Ragor's Eye");
		// The player at 51 blocks is out of range and the one at exactly 50 is in range, so only
		// Sneak is reported.
		host.join("Faraway").teleport(new Location(w.getWorld(), 0, 64, 51));
		Player s = host.join("Sneak");
		s.teleport(new Location(w.getWorld(), 50, 64, 0));
		move(w);
		assertEquals("§c§l[Ragor's Eye]: Sneak is nearby!", last(w));
		move(s);
		move(w);
		// A second move within the cooldown plays no second sound.
		assertEquals(1, w.sounds.size());
		Player g = equipped("RagorGuard", "Ragor's Eye");
		move(s);
		// The warning also fires on the nearby player's move, and the cooldown is kept per
		// watcher: the new guard is warned while the first watcher still has one sound.
		assertEquals("§c§l[Ragor's Eye]: Sneak is nearby!", last(g));
		assertEquals(1, w.sounds.size());
	}

	@Test
	public void huntersMachetteAddsTwoAgainstMobsOnly() {
		Player p = equipped("Hunter", "Hunter's Machette");
		assertEquals(7, hit(zombie(p), p, 5), 0);
		// The bonus of 2 applies to the zombie only, not to another player.
		assertEquals(5, hit(host.join("Prey"), p, 5), 0);
	}

	@Test
	public void bladeAddsOnePerHundredSoulsUpToSixAndASoulPerKill() {
		Player p = equipped("Howler", "Blade of Agonising Howls");
		plugin.soul.set(id(p), 350);
		// 350 souls give 350 / 100 = 3 extra (5 → 8); 900 souls would give 9 but are capped at 6
		// (5 → 11).
		assertEquals(8, hit(zombie(p), p, 5), 0);
		plugin.soul.set(id(p), 900);
		assertEquals(11, hit(zombie(p), p, 5), 0);
		host.kill(p, EntityType.ZOMBIE, 0, false);
		// The kill gives the usual soul plus the blade's soul, 900 → 902, and the new count is
		// saved to souls.yml.
		assertEquals(902, plugin.soul.getInt(id(p)));
		assertEquals(902, saved("souls.yml").getInt(id(p)));
	}

	@Test
	public void scarredSabreAddsTheMissingHealth() {
		Player p = equipped("Scarred", "Scarred Sabre");
		p.setHealth(6);
		// At 6 health the player is missing 14, so 5 + 14 = 19.
		assertEquals(19, hit(zombie(p), p, 5), 0);
	}

	@Test
	public void ancientTotemNeutralisesTenToFiftyPercentByLevel() {
		Player p = equipped("Totemic", "Ancient Totem");
		LivingEntity mob = zombie(p);
		// Each pair is a level and the damage left from 10: level 5 keeps 9, level 30 keeps 7 and
		// level 80 keeps 5.
		int[][] cases = { { 5, 9 }, { 30, 7 }, { 80, 5 } };
		for (int[] c : cases) {
			plugin.levels.set(id(p), c[0]);
			assertEquals(c[1], hit(p, mob, 10), 1e-9);
		}
	}

	@Test
	public void regrowingWeedHealsOnePerHitUpToTwenty() {
		Player p = equipped("Weedy", "Regrowing Weed");
		LivingEntity mob = zombie(p);
		p.setHealth(10);
		hit(p, mob, 4);
		// 10 - 4 + 1 = 7.
		assertEquals(7, p.getHealth(), 0);
		p.setHealth(19.5);
		hit(p, mob, 1);
		// The heal is applied before the damage and is capped: 19.5 + 1 caps at 20, and minus 1
		// gives 19.
		assertEquals(19, p.getHealth(), 0);
	}

	@Test
	public void bloodiedGlassHealsTwoForMobsAndTenWithFoodForPlayers() {
		Player p = equipped("Executioner", "Bloodied Glass Gillotine");
		p.setHealth(5);
		p.setFoodLevel(5);
		host.kill(p, EntityType.ZOMBIE, 0, false);
		// A mob kill heals 2 (5 → 7) and leaves food unchanged.
		assertEquals(7, p.getHealth(), 0);
		assertEquals(5, p.getFoodLevel());
		assertEquals("§a[Blooded Glass Gillotine]: You healed for 2 health!", last(p));
		p.setHealth(19);
		host.kill(p, EntityType.ZOMBIE, 0, false);
		assertEquals(20, p.getHealth(), 0);
		p.setHealth(8);
		// A killing hit on a player heals 10 (8 → 18) and fills food to 20.
		hit(host.join("Victim"), p, 20);
		assertEquals(18, p.getHealth(), 0);
		assertEquals(20, p.getFoodLevel());
		p.setHealth(15);
		hit(host.join("Victim2"), p, 20);
		assertEquals(20, p.getHealth(), 0);
		// From 15 the heal is capped at 20, but the message still reports 10.
		assertEquals("§a[Blooded Glass Gillotine]: You healed for 10 health!", last(p));
	}

	private Player equippedThroughMenu(String name, Material artifact) {
		Player p = host.join(name);
		ItemStack item = new ItemStack(artifact);
		ItemMeta meta = item.getItemMeta();
		meta.setLore(Arrays.asList("§6====================="));
		item.setItemMeta(meta);
		p.getInventory().setItem(0, item);
		host.command(p, "/skill equip");
		// Clicking slot 9 and then slot 0 is the order that equips the artifact; the tests below
		// depend on it being equipped.
		host.click(p, 9, false);
		host.click(p, 0, false);
		p.closeInventory();
		return p;
	}

	@Test
	public void sphereOfSunlightGivesAbsorption() {
		Player p = equippedThroughMenu("Sunny", Material.MAGMA_CREAM);
		move(p);
		assertTrue(p.hasPotionEffect(PotionEffectType.ABSORPTION));
		assertEquals("§6Shield refreshed.", last(p));
	}

	@Test
	public void gemShieldCancelsOneHitThenTheGemCutsTenPercentAndLevelUpsHealFully() {
		Player p = equippedThroughMenu("Gemma", Material.EMERALD);
		LivingEntity zombie = (LivingEntity) p.getWorld().spawnEntity(p.getLocation(), EntityType.ZOMBIE);
		move(p);
		// The first move makes the gem shield active, and it cancels exactly one hit.
		assertEquals("§5Your gem shield is active!", last(p));
		assertTrue(host.damage(p, zombie, DamageCause.ENTITY_ATTACK, 7).isCancelled());
		assertEquals(20, p.getHealth(), 0);
		move(p);
		EntityDamageEvent hit = host.damage(p, zombie, DamageCause.ENTITY_ATTACK, 7);
		assertFalse(hit.isCancelled());
		// After the shield is used, the gem cuts the hit of 7 to 6.
		assertEquals(6, hit.getDamage(), 0);
		p.setFoodLevel(3);
		// From level 0, a kill worth 5 xp is a level-up, which refills health and food.
		host.kill(p, EntityType.ZOMBIE, 5, false);
		assertEquals(20, p.getHealth(), 0);
		assertEquals(20, p.getFoodLevel());
	}

	@Test
	public void sceptorRevivesOnDeathOnceAndNotInDisabledWorlds() {
		Player p = equippedThroughMenu("Phoenix", Material.DIAMOND_HOE);
		// A hit that does not kill does not trigger the revival.
		host.damage(p, null, DamageCause.LAVA, 5);
		assertFalse(p.hasPotionEffect(PotionEffectType.BLINDNESS));
		host.damage(p, null, DamageCause.LAVA, 25);
		// The first fatal hit is survived at 10 health, with blindness and speed.
		assertEquals(10, p.getHealth(), 0);
		assertTrue(p.hasPotionEffect(PotionEffectType.BLINDNESS) && p.hasPotionEffect(PotionEffectType.SPEED));
		host.damage(p, null, DamageCause.LAVA, 25);
		// A second fatal hit kills, because the revival only happens once.
		assertEquals(0, p.getHealth(), 0);
		Player q = equippedThroughMenu("Ash", Material.DIAMOND_HOE);
		// The disabled worlds are read when the death happens, so setting them after equipping
		// still stops the revival in the world the player joined.
		plugin.getConfig().set("sceptor-disabled-worlds", Arrays.asList("world"));
		host.damage(q, null, DamageCause.LAVA, 25);
		assertEquals(0, q.getHealth(), 0);
	}
}
