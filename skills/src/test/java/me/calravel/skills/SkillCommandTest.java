/*
 * Drives the /skill subcommands and clicks in the menus they open, then reads the plug-in's stores
 * or saved files. Each test starts a joined player, runs host.command and host.click, and checks
 * the menu title, the last chat line and the stored values. title() gives null when no menu is
 * open, which is how a refused command is seen.
 */
package me.calravel.skills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.Test;

/** /skill and the menus it opens. */
public class SkillCommandTest extends PluginTest {

	/**
	 * Null means no menu is open.
	 */
	private String title(Player p) {
		return p.getOpenInventory() == null ? null : p.getOpenInventory().getName();
	}

	@Test
	public void choosingAClassNeedsItsPermission() {
		Player p = host.join("Chooser");
		host.command(p, "/skill select");
		assertEquals("§4Choose your Skill", title(p));
		host.click(p, 3, false);
		// Slot 3 is the mage; without the permission the choice is refused and the class stays 0.
		assertEquals("§cYou have no permission to select mage!", last(p));
		assertEquals(0, plugin.getSkill(p));
		p.permissions.add("skill.select.mage");
		host.command(p, "/skill select");
		host.click(p, 3, false);
		assertEquals(3, plugin.getSkill(p));
		// Read from activeskills.yml on disk, so choosing a class must save the armed skill to the
		// file.
		assertEquals("energy-transfer", saved("activeskills.yml").getString(id(p) + ".armed-skill"));
	}

	@Test
	public void changingClassStartsTheCooldownThatRefusesSelect() {
		Player p = host.join("Changer");
		// The wildcard skill.select.* grants every class.
		p.permissions.add("skill.select.*");
		plugin.setSkill(p, 3);
		host.command(p, "/skill select");
		// A player who already has a class sees the "Change" title.
		assertEquals("§4Change your Skill", title(p));
		host.click(p, 6, false);
		assertEquals(7, plugin.getSkill(p));
		host.command(p, "/skill select");
		// The cooldown started by the change refuses a second select: no menu opens and the
		// message contains "Wait".
		assertNull(title(p));
		assertTrue(last(p).contains("Wait"));
	}

	@Test
	public void levelShowsLevelAndXp() {
		Player p = host.join("Leveller");
		plugin.levels.set(id(p), 4);
		plugin.xp.set(id(p), 120);
		host.command(p, "/skill level");
		// Compared to the whole list, so /skill level sends exactly these two lines.
		assertEquals(Arrays.asList("§9Level: 4", "§9Experience: 120"), p.messages);
	}

	@Test
	public void statPointsAreSpentOneByOneOrSplitBetweenTheClassStats() {
		Player p = host.join("Spender");
		plugin.setSkill(p, 4);
		host.command(p, "/skill stats");
		assertEquals("§6Your Stats", title(p));
		host.click(p, 0, false);
		// Slot 0 costs a point and is refused with none.
		assertEquals("§cNot enough stat points.", last(p));
		plugin.stats.set(id(p) + ".points", 6);
		host.click(p, 0, false);
		assertEquals(1, plugin.getStatValue(p, "str"));
		// The stats menu stays open after a purchase.
		assertEquals("§6Your Stats", title(p));
		host.click(p, 8, false);
		assertEquals(2, plugin.getStatValue(p, "int"));
		assertEquals(2, plugin.getStatValue(p, "def"));
		// Slot 0 costs 1 and slot 8 adds 2 each to int and def, so 6 - 1 - 2 - 2 leaves 1.
		assertEquals(1, plugin.getStatValue(p, "points"));
	}

	@Test
	public void researchIsBoughtWithSouls() {
		Player p = host.join("Scholar");
		plugin.setSkill(p, 6);
		host.command(p, "/skill improve");
		assertEquals("§4Improve your skill", title(p));
		// For class 6 the item in slot 1 is a SPECKLED_MELON, which buys "beastmaster.loyalty".
		assertEquals(Material.SPECKLED_MELON, p.getOpenInventory().getItem(1).getType());
		host.click(p, 1, false);
		assertEquals("§cYou do not have enough souls!", last(p));
		plugin.soul.set(id(p), 130);
		host.click(p, 1, false);
		assertTrue(plugin.reas.getBoolean(id(p) + ".beastmaster.loyalty"));
		// The research costs 100, so 130 souls leave 30.
		assertEquals(30, plugin.soul.getInt(id(p)));
		host.command(p, "/skill improve");
		assertEquals(Arrays.asList("§6Cost: 100 souls"), p.getOpenInventory().getItem(1).getItemMeta().getLore());
	}

	@Test
	public void equippedArtifactsAreSavedAndShownAgainAndPlainItemsRefused() {
		Player p = host.join("Wearer");
		ItemStack sabre = new ItemStack(Material.DIAMOND_SWORD);
		ItemMeta meta = sabre.getItemMeta();
		meta.setLore(Arrays.asList("§6====================="));
		sabre.setItemMeta(meta);
		p.getInventory().setItem(1, sabre);
		p.getInventory().setItem(2, new ItemStack(Material.IRON_SWORD));
		host.command(p, "/skill equip");
		host.click(p, 11, false);
		// Clicking slot 11, where the plain iron sword sits, is refused.
		assertEquals("§cYou can't equip that!", last(p));
		host.click(p, 10, false);
		host.click(p, 4, false);
		p.closeInventory();
		// The equipment is saved on close as a nine-entry list with the sabre's name at index 4
		// and null elsewhere.
		assertEquals(Arrays.asList(null, null, null, null, "Scarred Sabre", null, null, null, null), plugin.equip.getList(id(p)));
		host.command(p, "/skill equip");
		// Reopening the menu rebuilds the sword in slot 4 from the saved name.
		assertEquals(Material.DIAMOND_SWORD, p.getOpenInventory().getItem(4).getType());
		p.closeInventory();
		assertEquals("Scarred Sabre", plugin.equip.getList(id(p)).get(4));
		p.cursor = new ItemStack(Material.PORK);
		host.command(p, "/skill equip");
		host.click(p, 0, false);
		assertEquals("§cYou can't equip that!", last(p));
		p.closeInventory();
		// The pork held on the cursor is refused, so slot 0 stays null.
		assertNull(plugin.equip.getList(id(p)).get(0));
	}
}
