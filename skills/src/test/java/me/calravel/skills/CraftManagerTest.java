/*
 * Tests buying artifacts with souls from the crafting menu, and that a crafted artifact cannot be
 * used as a weapon, tool or block. The first test walks eleven menu slots, reading each cost from
 * the config under the key paired with that slot. The second test crafts one artifact and checks
 * that hitting, interacting and placing with it are all cancelled.
 */
package me.calravel.skills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

/** Crafting artifacts (CraftManager's menu, GUIs' clicks); artifacts are not tools (CraftManager). */
public class CraftManagerTest extends PluginTest {

	@Test
	public void theCraftingBlockOpensTheMenuAndEachArtifactCostsItsSouls() {
		// slots and keys are parallel arrays; index i is also the inventory slot that the i-th
		// purchase lands in, since each item goes to the next free slot.
		int[] slots = { 1, 2, 3, 10, 11, 12, 19, 20, 21, 28, 29 };
		String[] keys = { "savory-pork", "hunter-machette", "regrowing-weed", "ragor-eye", "bloodied-glass",
				"sphere-of-sunlight", "blade-of-agonising-howls", "sceptor-of-impending-doom", "gem-encrusted-emerald",
				"scarred-sabre", "ancient-totem" };
		Player p = host.join("Smith");
		host.use(p, Material.WHEAT);
		// Using a block other than the enchantment table opens no menu.
		assertNull(p.getOpenInventory());
		plugin.soul.set(id(p), 1000);
		host.use(p, Material.ENCHANTMENT_TABLE);
		assertEquals("§4Craft ancient artifacts!", p.getOpenInventory().getName());
		// Slot 0 is not an artifact, so clicking it spends no souls.
		host.click(p, 0, false);
		assertEquals(1000, plugin.soul.getInt(id(p)));
		for (int i = 0; i < slots.length; i++) {
			int cost = plugin.getConfig().getInt(keys[i]);
			// One soul short is refused with a message, no item is given and the balance is
			// unchanged; paying the exact cost then leaves 0 souls.
			plugin.soul.set(id(p), cost - 1);
			// The menu is reopened on every pass because a successful purchase closes it.
			host.use(p, Material.ENCHANTMENT_TABLE);
			Material type = p.getOpenInventory().getItem(slots[i]).getType();
			host.click(p, slots[i], false);
			assertTrue(last(p).equalsIgnoreCase("§cYou do not have enough souls!"));
			assertEquals(cost - 1, plugin.soul.getInt(id(p)));
			assertNull(p.getInventory().getItem(i));
			plugin.soul.set(id(p), cost);
			host.click(p, slots[i], false);
			assertEquals(keys[i], 0, plugin.soul.getInt(id(p)));
			assertNull(p.getOpenInventory());
			assertEquals(type, p.getInventory().getItem(i).getType());
			// Crafted artifacts carry this lore line; EquipmentTest builds an item with the same
			// line to stand for a crafted one.
			assertTrue(p.getInventory().getItem(i).getItemMeta().getLore().contains("§6====================="));
		}
		// No twelfth item was given, and nothing is left on the cursor.
		assertNull(p.getInventory().getItem(slots.length));
		assertNull(p.cursor);
	}

	@Test
	public void aCraftedArtifactCannotHitBeUsedOrPlaced() {
		Player p = host.join("Wielder");
		plugin.soul.set(id(p), 100);
		host.use(p, Material.ENCHANTMENT_TABLE);
		// Slot 2 holds the regrowing-weed artifact from the first test's table; 100 souls are
		// enough to buy it here.
		host.click(p, 2, false);
		ItemStack item = p.getItemInHand();
		// Durability is set to 9 before each check so that the reset to 0 shows that the handler
		// repaired the item.
		item.setDurability((short) 9);
		LivingEntity mob = (LivingEntity) p.getWorld().spawnEntity(p.getLocation(), EntityType.ZOMBIE);
		assertTrue(host.damage(mob, p, DamageCause.ENTITY_ATTACK, 5).isCancelled());
		assertEquals(20, mob.getHealth(), 0);
		assertEquals(0, item.getDurability());
		assertEquals("§c§lYou cannot use items that are meant for /skill equip!", last(p));
		item.setDurability((short) 9);
		PlayerInteractEvent use = new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, p.getLocation().getBlock());
		host.pluginManager.callEvent(use);
		assertTrue(use.isCancelled());
		assertEquals(0, item.getDurability());
		item.setDurability((short) 9);
		BlockPlaceEvent place = new BlockPlaceEvent(p.getLocation().getBlock(), p, item);
		host.pluginManager.callEvent(place);
		assertTrue(place.isCancelled());
		assertEquals(0, item.getDurability());
		p.getInventory().setItem(0, new ItemStack(Material.IRON_SWORD));
		// A normal weapon in the same slot hits as usual: 20 - 5 = 15.
		assertFalse(host.damage(mob, p, DamageCause.ENTITY_ATTACK, 5).isCancelled());
		assertEquals(15, mob.getHealth(), 0);
	}
}
