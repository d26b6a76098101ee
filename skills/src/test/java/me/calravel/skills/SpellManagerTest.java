/*
 * Checks the active-skill commands: /ability and its aliases list the class's skills with a
 * cooldown, and the arm menu buys levels with souls or arms one. Purchases read and write the soul
 * and activeskills stores under the player's UUID. A right click (true) buys and a left click
 * (false) arms.
 */
package me.calravel.skills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.bukkit.entity.Player;
import org.junit.Test;

/** Listing the active skills, buying and arming them. */
public class SpellManagerTest extends PluginTest {

	@Test
	public void abilityAndItsAliasesListTheClassSkillsWithTheLevelCooldown() {
		Player p = host.join("Lister");
		plugin.setSkill(p, 1);
		plugin.levels.set(id(p), 25);
		host.command(p, "/ability");
		// Class 1 lists TripleSlash; the cooldown line reads "350 (400 - 25)" at level 25.
		assertTrue(p.messages.contains("§9TripleSlash"));
		assertTrue(p.messages.contains("§9Cooldown: 350 (400 - 25)"));
		p.messages.clear();
		plugin.activeskills.set(id(p) + ".armed-skill", "blood-stab");
		// /spells gives the list, and shows the skill armed in activeskills.
		host.command(p, "/spells");
		assertTrue(p.messages.contains("§9Blood Stab"));
		assertTrue(p.messages.contains("§aCurrent Selected Spell: blood-stab"));
	}

	@Test
	public void rightClickBuysTheNextLevelWithSoulsAndLeftClickArms() {
		Player p = host.join("Armer");
		plugin.setSkill(p, 1);
		host.command(p, "/skills arm");
		// Without skills.spell.arm no menu opens.
		assertNull(p.getOpenInventory());
		p.permissions.add("skills.spell.arm");
		host.command(p, "/skills arm");
		assertEquals("§4Arm deadly skills!", p.getOpenInventory().getName());
		host.click(p, 1, true);
		assertEquals("§cNot enough souls!", last(p));
		plugin.soul.set(id(p), 350);
		host.command(p, "/skills arm");
		host.click(p, 1, true);
		host.command(p, "/skills arm");
		host.click(p, 1, true);
		assertEquals(2, plugin.activeskills.getInt(id(p) + ".blood-stab"));
		// Two levels of blood-stab cost 300 of the 350 souls, leaving 50.
		assertEquals(50, plugin.soul.getInt(id(p)));
		host.command(p, "/skills arm");
		host.click(p, 1, false);
		// A left click arms the skill and closes the menu.
		assertNull(p.getOpenInventory());
		assertEquals("blood-stab", plugin.activeskills.getString(id(p) + ".armed-skill"));
		host.command(p, "/skills");
		assertTrue(p.messages.contains("§aCurrent Selected Spell: blood-stab"));
		// a pyro's icons must be items the menu can hold
		plugin.setSkill(p, 4);
		plugin.soul.set(id(p), 100);
		host.command(p, "/skills arm");
		host.click(p, 0, true);
		// With 100 souls, the pyro's slot 0 buys conflagration at level 1.
		assertEquals(1, plugin.activeskills.getInt(id(p) + ".conflagration"));
	}
}
