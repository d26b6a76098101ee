package me.calravel.skills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffectType;
import org.junit.Test;

/** J15: Sphere of Sunlight, Gem encrusted Emerald and Sceptor of Impending Doom, equipped through /skill equip. */
public class EquippedShieldTest extends PluginTest {

	private Player equipped(String name, Material artifact) {
		Player p = host.join(name);
		ItemStack item = new ItemStack(artifact);
		ItemMeta meta = item.getItemMeta();
		meta.setLore(Arrays.asList("§6====================="));
		item.setItemMeta(meta);
		p.getInventory().setItem(0, item);
		host.command(p, "/skill equip");
		host.click(p, 9, false);
		host.click(p, 0, false);
		p.closeInventory();
		return p;
	}

	@Test
	public void sphereOfSunlightGivesAbsorption() {
		Player p = equipped("Sunny", Material.MAGMA_CREAM);
		move(p);
		assertTrue(p.hasPotionEffect(PotionEffectType.ABSORPTION));
		assertEquals("§6Shield refreshed.", last(p));
	}

	@Test
	public void gemShieldCancelsOneHitThenTheGemCutsTenPercent() {
		Player p = equipped("Gemma", Material.EMERALD);
		LivingEntity zombie = (LivingEntity) p.getWorld().spawnEntity(p.getLocation(), EntityType.ZOMBIE);
		move(p);
		assertEquals("§5Your gem shield is active!", last(p));
		assertTrue(host.damage(p, zombie, DamageCause.ENTITY_ATTACK, 7).isCancelled());
		assertEquals(20, p.getHealth(), 0);
		move(p);
		EntityDamageEvent hit = host.damage(p, zombie, DamageCause.ENTITY_ATTACK, 7);
		assertFalse(hit.isCancelled());
		assertEquals(6, hit.getDamage(), 0);
	}

	@Test
	public void sceptorRevivesOnDeathOnceAndNotInDisabledWorlds() {
		Player p = equipped("Phoenix", Material.DIAMOND_HOE);
		host.damage(p, null, DamageCause.LAVA, 25);
		assertEquals(10, p.getHealth(), 0);
		assertTrue(p.hasPotionEffect(PotionEffectType.BLINDNESS) && p.hasPotionEffect(PotionEffectType.SPEED));
		host.damage(p, null, DamageCause.LAVA, 25);
		assertEquals(0, p.getHealth(), 0);
		Player q = equipped("Ash", Material.DIAMOND_HOE);
		plugin.getConfig().set("sceptor-disabled-worlds", Arrays.asList("world"));
		host.damage(q, null, DamageCause.LAVA, 25);
		assertEquals(0, q.getHealth(), 0);
	}
}
