/*
 * Checks what enabling the plug-in and joining or quitting a player do to the stores and saved
 * files. Joining writes defaults under the player's UUID, and data kept under a player name is
 * moved to the UUID. Quitting a beast master removes the wolf spawned for them along with its
 * entry in BeastMaster's health map.
 */
package me.calravel.skills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Wolf;
import org.junit.Test;

/** Start, join and quit. */
public class StartTest extends PluginTest {

	@Test
	public void enablingSavesTheConfigRegistersListenersAndCommands() {
		// Enabling writes config.yml to the data folder.
		assertTrue(new File(plugin.getDataFolder(), "config.yml").exists());
		Player p = host.join("Alex");
		// Read from levels.yml on disk, so joining saves the new level at once.
		assertEquals(0, YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "levels.yml")).getInt(id(p)));
		plugin.setSkill(p, 3);
		host.command(p, "/ability");
		// The mage's Equilibrium in the /ability output shows the command was registered.
		assertTrue(p.messages.contains("§9Equilibrium"));
	}

	@Test
	public void aNewPlayerGetsDefaultsUnderTheUuid() {
		Player p = host.join("Newcomer");
		String id = id(p);
		assertEquals(0, plugin.levels.get(id));
		assertEquals(0, plugin.skill.get(id));
		assertEquals(0, plugin.xp.get(id));
		assertEquals(0, plugin.soul.get(id));
		assertEquals("Newcomer", plugin.stats.getString(id + ".name"));
		assertEquals(0, plugin.stats.get(id + ".points"));
		// Research is set false per class and name, not left unset.
		assertEquals(false, plugin.reas.get(id + ".pyro.ignition"));
		assertEquals(false, plugin.reas.get(id + ".arbalist.runebow"));
	}

	@Test
	public void aPlayerStoredUnderTheOldNameIsMovedToTheUuid() {
		plugin.levels.set("Veteran", 12);
		plugin.skill.set("Veteran", 4);
		plugin.xp.set("Veteran", 30);
		plugin.soul.set("Veteran", 250);
		plugin.reas.set("Veteran.pyro.ignition", true);
		plugin.reas.set("Veteran.arbalist.sharpshoot", true);
		plugin.reas.set("Veteran.juggernaut.willpower", true);
		// Research from several classes is set so the move must carry each of them.
		plugin.reas.set("Veteran.pyro.infernal", true);
		Player p = host.join("Veteran");
		String id = id(p);
		assertEquals(12, plugin.levels.getInt(id));
		assertEquals(4, plugin.skill.getInt(id));
		assertEquals(30, plugin.xp.getInt(id));
		assertEquals(250, plugin.soul.getInt(id));
		assertTrue(plugin.reas.getBoolean(id + ".pyro.ignition") && plugin.reas.getBoolean(id + ".arbalist.sharpshoot")
				&& plugin.reas.getBoolean(id + ".juggernaut.willpower") && plugin.reas.getBoolean(id + ".pyro.infernal"));
		// Research not held under the name stays false after the move.
		assertFalse(plugin.reas.getBoolean(id + ".pyro.lava-immunity"));
		// Every name-keyed entry is removed from all five stores.
		assertFalse(plugin.levels.isSet("Veteran") || plugin.skill.isSet("Veteran") || plugin.xp.isSet("Veteran")
				|| plugin.soul.isSet("Veteran") || plugin.reas.isSet("Veteran"));
	}

	@Test
	public void quittingRemovesTheBeastMastersWolfAndItsHealthPool() {
		Player p = host.join("Tamer");
		plugin.setSkill(p, 6);
		// Two moves make a class 6 player's wolf appear.
		move(p);
		move(p);
		Wolf wolf = null;
		// Takes the last wolf found in the world.
		for (Entity e : p.getWorld().getEntities()) {
			if (e instanceof Wolf) {
				wolf = (Wolf) e;
			}
		}
		assertEquals("§aTamer's Wolf", wolf.getCustomName());
		BeastMaster beast = listener(BeastMaster.class);
		// The wolf's health pool of 11 is stored under the wolf's UUID.
		assertEquals(Integer.valueOf(11), beast.wolfhps.get(wolf.getUniqueId()));
		host.quit(p);
		assertFalse(p.getWorld().getEntities().contains(wolf));
		// Quitting removes both the wolf and its pool entry.
		assertNull(beast.wolfhps.get(wolf.getUniqueId()));
	}
}
