/*
 * Sets up and cleans up per-player data around joins and quits. On quit, a player with an entry in
 * plugin.petowners has that entry set to false, and wolves carrying the player's name tag in the
 * player's current world are removed along with their stored health in beast.wolfhps. On join,
 * each name-keyed value in the levels, skill, xp, soul and research sections is moved to the
 * player's UUID string, and defaults are written where no UUID key exists yet. The equip and stats
 * sections are only seeded, since they are looked up by UUID alone. Other listeners in the plugin
 * read these same UUID-keyed paths, so the join handler is what makes them present for a player.
 */
package me.calravel.skills;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * The annotation covers the whole class, so deprecation warnings from any call inside it are not
 * reported.
 */
@SuppressWarnings("deprecation")
public class LeaveManager implements Listener {

	/**
	 * Gives access to the shared config sections (levels, skill, xp, equip, stats, reas, soul),
	 * their save methods, and the petowners map.
	 */
	public SkillsPlugin plugin;
	/**
	 * Only its wolfhps map is used, looked up and trimmed by entity UUID when a wolf is removed on
	 * quit. The constructor does not set this field.
	 */
	BeastMaster beast;

	/**
	 * Stores the plugin reference only. No data is read or written until an event arrives.
	 */
	public LeaveManager(SkillsPlugin instance) {
		plugin = instance;
	}

	/**
	 * Runs on each quit. The wolf cleanup depends only on the petowners entry, not on what is
	 * stored in any config section.
	 */
	@EventHandler
	public void onPlayerLeave(PlayerQuitEvent event) {
		Player p = event.getPlayer();
		// petowners is keyed by UUID, so a name change between sessions does not lose the entry,
		// although the wolf name match below uses the current name.
		if (plugin.petowners.get(p.getUniqueId()) != null) {
			// The entry is set to false rather than removed. The check above tests for null, not
			// true, so every later quit by this player scans the world again.
			plugin.petowners.put(p.getUniqueId(), false);
			// Only the quitting player's current world is scanned, so a wolf left in another world
			// stays.
			for (Entity e : p.getWorld().getEntities()) {
				// Non-living entities such as items and projectiles are skipped before their names
				// are read.
				if (e instanceof LivingEntity) {
					// Unnamed entities return null here. Checking first means equalsIgnoreCase is
					// never called on null.
					if(e.getCustomName() != null) {
					// Wolves are found only by their display name: green colour code, then the
					// owner's name, then "'s Wolf". A wolf renamed in any other way is left in the
					// world.
					if (e.getCustomName().equalsIgnoreCase(ChatColor.GREEN + p.getName() + "'s Wolf")) {
						// A NullPointerException raised inside this block ends only this entity's
						// cleanup. The loop then moves on to the next entity.
						try {
						// The wolf is taken out of the world first, and its stored health is
						// cleared afterwards.
						e.remove();
						// The entity's UUID can still be read after remove(). This clears the
						// stored health kept for that wolf.
						if (beast.wolfhps.get(e.getUniqueId()) != null) {
							// The removal is keyed by the wolf's entity UUID, the same key that
							// was just checked.
							beast.wolfhps.remove(e.getUniqueId());
						}
						}catch(NullPointerException e1) {
						}
					}
					}
				}
			}
		}else {
			// Players never recorded in petowners leave without any world scan.
			return;
		}
	}

	/**
	 * Each section is handled in turn, and its file is saved right after its own change rather
	 * than once at the end.
	 */
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		Player p = event.getPlayer();
		// The name is kept separately for the stats ".name" entry and for the research migration
		// key.
		String playername = event.getPlayer().getName();
		String uuid = p.getUniqueId().toString();
		// set up level stuff
		if (plugin.levels.isSet(p.getName())) {
			// The value is copied before the old key is removed. getInt returns 0 if the old value
			// is not a number, so 0 would be carried over in that case.
			plugin.levels.set(uuid, plugin.levels.getInt(p.getName()));
			// Setting a path to null deletes it, so the next join skips this branch and a later
			// lookup by name finds nothing.
			plugin.levels.set(p.getName(), null);
			plugin.saveLevels();
		} else if (!plugin.levels.isSet(uuid)) {
			plugin.levels.set(uuid, 0);
			plugin.saveLevels();
		}
		// set up skill stuff
		if (plugin.skill.isSet(p.getName())) {
			// Skill ids are moved the same way as levels. SpellManager and LevelManager compare
			// these ids, such as 3 for crop xp.
			plugin.skill.set(uuid, plugin.skill.getInt(p.getName()));
			plugin.skill.set(p.getName(), null);
			plugin.saveSkills();
		} else if (!plugin.skill.isSet(uuid)) {
			// 0 matches none of the skill ids from 1 to 6 that SpellManager lists.
			plugin.skill.set(uuid, 0);
			plugin.saveSkills();
		}
		// The xp file follows the same name-to-UUID move as the levels and skills files above.
		if (plugin.xp.isSet(p.getName())) {
			// The xp value is copied as an int, so any fractional part left by spawner scaling is
			// dropped during the move.
			plugin.xp.set(uuid, plugin.xp.getInt(p.getName()));
			plugin.xp.set(p.getName(), null);
			plugin.saveXp();
		} else if (!plugin.xp.isSet(uuid)) {
			plugin.xp.set(uuid, 0);
			plugin.saveXp();
		}

		// New players get a one-element list holding null. This file is not saved here.
		if (!plugin.equip.isSet(uuid)) {
			ArrayList<String> list = new ArrayList<String>();
			list.add(null);
			// The list is set only in memory. It reaches disk only when some later code saves the
			// equip file.
			plugin.equip.set(uuid, list);
		}

		// The stats file is checked only by UUID. The current name is stored under ".name" and
		// every counter starts at 0.
		if (!plugin.stats.isSet(uuid)) {
			// ".name" is written only when the UUID section is first created, so a later name
			// change is not recorded here.
			plugin.stats.set(uuid + ".name", playername);
			plugin.stats.set(uuid + ".str", 0);
			plugin.stats.set(uuid + ".int", 0);
			plugin.stats.set(uuid + ".dex", 0);
			plugin.stats.set(uuid + ".def", 0);
			plugin.stats.set(uuid + ".points", 0);
			// A single save covers all six stats entries.
			plugin.saveStats();
		}

		// A name-keyed research section is copied to the UUID. Otherwise defaults are written only
		// when no UUID section exists.
		if (plugin.reas.isSet(p.getName())) {
			// The current name doubles as the old section key to copy from and then delete.
			setResearch(playername, uuid, true);
		} else if (!plugin.reas.isSet(uuid)) {
			// Defaults are written only for players with neither a name-keyed nor a UUID-keyed
			// research section.
			setResearch(playername, uuid, false);
		}
		
		// souls
		if(plugin.soul.isSet(p.getName())) {
			// Soul counts are moved the same way as levels, by copying first and then deleting the
			// name key.
			plugin.soul.set(uuid, plugin.soul.getInt(p.getName()));
			plugin.soul.set(p.getName(), null);
			plugin.saveSouls();
		}else if(!plugin.soul.isSet(uuid)) {
			// Unlike the other sections, this 0 default is not saved here and stays in memory
			// until a later saveSouls call.
			plugin.soul.set(uuid, 0);
		}
	}
	/**
	 * beforestring is the old name key and newname is the UUID, so paths look like
	 * "<uuid>.pyro.ignition". When migrate is false, beforestring is not read.
	 */
	public void setResearch(String beforestring, String newname, boolean migrate) {
		// From here on every path is built under newname, the UUID string. beforestring is used
		// only in the migrate branch.
		String playername = newname;
		// if a new player, fill in none are started research
		if (!migrate) {
			// Seven groups of eight abilities are seeded, 56 paths in all, each set to false.
			// LevelManager's crop xp reads ".mage.harvest" from this set.
			plugin.reas.set(playername + ".pyro.lava-immunity", false);
			plugin.reas.set(playername + ".pyro.ignition", false);
			plugin.reas.set(playername + ".pyro.pyromania", false);
			plugin.reas.set(playername + ".pyro.netherrack-bomb", false);
			plugin.reas.set(playername + ".pyro.aspect-of-the-flame", false);
			plugin.reas.set(playername + ".pyro.infernal", false);
			plugin.reas.set(playername + ".pyro.devil-fire", false);
			plugin.reas.set(playername + ".pyro.fire-trail", false);
			plugin.reas.set(playername + ".weaponsmaster.parry", false);
			plugin.reas.set(playername + ".weaponsmaster.reflect", false);
			plugin.reas.set(playername + ".weaponsmaster.dodge", false);
			plugin.reas.set(playername + ".weaponsmaster.weapons-forger", false);
			plugin.reas.set(playername + ".weaponsmaster.waltz", false);
			plugin.reas.set(playername + ".weaponsmaster.deathguard", false);
			plugin.reas.set(playername + ".weaponsmaster.fervor", false);
			plugin.reas.set(playername + ".weaponsmaster.toss", false);
			plugin.reas.set(playername + ".mage.unholy-smite", false);
			plugin.reas.set(playername + ".mage.slow-down", false);
			plugin.reas.set(playername + ".mage.the-summoning", false);
			plugin.reas.set(playername + ".mage.harvest", false);
			plugin.reas.set(playername + ".mage.potion-master", false);
			plugin.reas.set(playername + ".mage.druid", false);
			plugin.reas.set(playername + ".mage.nature-wrath", false);
			plugin.reas.set(playername + ".mage.honour-guard", false);
			plugin.reas.set(playername + ".ranger.gotta-go-fast", false);
			plugin.reas.set(playername + ".ranger.noxius-venom", false);
			plugin.reas.set(playername + ".ranger.dusk-mist", false);
			plugin.reas.set(playername + ".ranger.unseen-threat", false);
			plugin.reas.set(playername + ".ranger.neutrality", false);
			plugin.reas.set(playername + ".ranger.shadow-stalker", false);
			plugin.reas.set(playername + ".ranger.shadow-merge", false);
			plugin.reas.set(playername + ".ranger.mob-command", false);
			plugin.reas.set(playername + ".juggernaut.unstoppable", false);
			plugin.reas.set(playername + ".juggernaut.iron-skin", false);
			plugin.reas.set(playername + ".juggernaut.environmental-immunity", false);
			plugin.reas.set(playername + ".juggernaut.willpower", false);
			plugin.reas.set(playername + ".juggernaut.perseverance", false);
			plugin.reas.set(playername + ".juggernaut.crusher", false);
			plugin.reas.set(playername + ".juggernaut.crush", false);
			plugin.reas.set(playername + ".juggernaut.hatchet", false);
			plugin.reas.set(playername + ".beastmaster.taming", false);
			plugin.reas.set(playername + ".beastmaster.loyalty", false);
			plugin.reas.set(playername + ".beastmaster.life-siphon", false);
			plugin.reas.set(playername + ".beastmaster.inspiration", false);
			plugin.reas.set(playername + ".beastmaster.ferocity", false);
			plugin.reas.set(playername + ".beastmaster.hunter", false);
			plugin.reas.set(playername + ".beastmaster.bloodhound", false);
			plugin.reas.set(playername + ".beastmaster.grevious-wounds", false);
			plugin.reas.set(playername + ".arbalist.fletching", false);
			plugin.reas.set(playername + ".arbalist.quebracho", false);
			plugin.reas.set(playername + ".arbalist.velocity", false);
			plugin.reas.set(playername + ".arbalist.sharpshoot", false);
			plugin.reas.set(playername + ".arbalist.ruthlesshunt", false);
			plugin.reas.set(playername + ".arbalist.assassin", false);
			plugin.reas.set(playername + ".arbalist.bomb", false);
			plugin.reas.set(playername + ".arbalist.runebow", false);
		} else {
			// getBoolean gives false for a path that is missing in the old section, so absent
			// entries move over as false.
			plugin.reas.set(playername + ".pyro.lava-immunity", plugin.reas.getBoolean(beforestring + ".pyro.lava-immunity"));
			plugin.reas.set(playername + ".pyro.ignition", plugin.reas.getBoolean(beforestring + ".pyro.ignition"));
			plugin.reas.set(playername + ".pyro.pyromania", plugin.reas.getBoolean(beforestring + ".pyro.pyromania"));
			plugin.reas.set(playername + ".pyro.netherrack-bomb",
					plugin.reas.getBoolean(beforestring + ".pyro.netherrack-bomb"));
			plugin.reas.set(playername + ".pyro.aspect-of-the-flame",
					plugin.reas.getBoolean(beforestring + ".pyro.aspect-of-the-flame"));
			plugin.reas.set(playername + ".pyro.infernal", plugin.reas.getBoolean(beforestring + ".pyro.infernal"));
			plugin.reas.set(playername + ".pyro.devil-fire", plugin.reas.getBoolean(beforestring + ".pyro.devil-fire"));
			plugin.reas.set(playername + ".pyro.fire-trail", plugin.reas.getBoolean(beforestring + ".pyro.fire-trail"));
			plugin.reas.set(playername + ".weaponsmaster.parry",
					plugin.reas.getBoolean(beforestring + ".weaponsmaster.parry"));
			plugin.reas.set(playername + ".weaponsmaster.reflect",
					plugin.reas.getBoolean(beforestring + ".weaponsmaster.reflect"));
			plugin.reas.set(playername + ".weaponsmaster.dodge",
					plugin.reas.getBoolean(beforestring + ".weaponsmaster.dodge"));
			plugin.reas.set(playername + ".weaponsmaster.weapons-forger",
					plugin.reas.getBoolean(beforestring + ".weaponsmaster.weapons-forger"));
			plugin.reas.set(playername + ".weaponsmaster.waltz",
					plugin.reas.getBoolean(beforestring + ".weaponsmaster.waltz"));
			plugin.reas.set(playername + ".weaponsmaster.deathguard",
					plugin.reas.getBoolean(beforestring + ".weaponsmaster.deathguard"));
			plugin.reas.set(playername + ".weaponsmaster.fervor",
					plugin.reas.getBoolean(beforestring + ".weaponsmaster.fervor"));
			plugin.reas.set(playername + ".weaponsmaster.toss", plugin.reas.getBoolean(beforestring + ".weaponsmaster.toss"));
			plugin.reas.set(playername + ".mage.unholy-smite",
					plugin.reas.getBoolean(beforestring + ".mage.unholy-smite"));
			plugin.reas.set(playername + ".mage.slow-down", plugin.reas.getBoolean(beforestring + ".mage.slow-down"));
			plugin.reas.set(playername + ".mage.the-summoning",
					plugin.reas.getBoolean(beforestring + ".mage.the-summoning"));
			plugin.reas.set(playername + ".mage.harvest", plugin.reas.getBoolean(beforestring + ".mage.harvest"));
			plugin.reas.set(playername + ".mage.potion-master",
					plugin.reas.getBoolean(beforestring + ".mage.potion-master"));
			plugin.reas.set(playername + ".mage.druid", plugin.reas.getBoolean(beforestring + ".mage.druid"));
			plugin.reas.set(playername + ".mage.nature-wrath", plugin.reas.getBoolean(beforestring + ".mage.nature-wrath"));
			plugin.reas.set(playername + ".mage.honour-guard", plugin.reas.getBoolean(beforestring + ".mage.honour-guard"));
			plugin.reas.set(playername + ".ranger.gotta-go-fast",
					plugin.reas.getBoolean(beforestring + ".ranger.gotta-go-fast"));
			plugin.reas.set(playername + ".ranger.noxius-venom",
					plugin.reas.getBoolean(beforestring + ".ranger.noxius-venom"));
			plugin.reas.set(playername + ".ranger.dusk-mist", plugin.reas.getBoolean(beforestring + ".ranger.dusk-mist"));
			plugin.reas.set(playername + ".ranger.unseen-threat",
					plugin.reas.getBoolean(beforestring + ".ranger.unseen-threat"));
			plugin.reas.set(playername + ".ranger.neutrality", plugin.reas.getBoolean(beforestring + ".ranger.neutrality"));
			plugin.reas.set(playername + ".ranger.shadow-stalker",
					plugin.reas.getBoolean(beforestring + ".ranger.shadow-stalker"));
			plugin.reas.set(playername + ".ranger.shadow-merge", plugin.reas.getBoolean(beforestring + ".ranger.shadow-merge"));
			plugin.reas.set(playername + ".ranger.mob-command", plugin.reas.getBoolean(beforestring + ".ranger.mob-command"));
			plugin.reas.set(playername + ".juggernaut.unstoppable",
					plugin.reas.getBoolean(beforestring + ".juggernaut.unstoppable"));
			plugin.reas.set(playername + ".juggernaut.iron-skin",
					plugin.reas.getBoolean(beforestring + ".juggernaut.iron-skin"));
			plugin.reas.set(playername + ".juggernaut.environmental-immunity",
					plugin.reas.getBoolean(beforestring + ".juggernaut.environmental-immunity"));
			plugin.reas.set(playername + ".juggernaut.willpower",
					plugin.reas.getBoolean(beforestring + ".juggernaut.willpower"));
			plugin.reas.set(playername + ".juggernaut.perseverance",
					plugin.reas.getBoolean(beforestring + ".juggernaut.perseverance"));
			plugin.reas.set(playername + ".juggernaut.crusher", plugin.reas.getBoolean(beforestring + ".juggernaut.crusher"));
			plugin.reas.set(playername + ".juggernaut.crush", plugin.reas.getBoolean(beforestring + ".juggernaut.crush"));
			plugin.reas.set(playername + ".juggernaut.hatchet", plugin.reas.getBoolean(beforestring + ".juggernaut.hatchet"));
			plugin.reas.set(playername + ".beastmaster.taming",
					plugin.reas.getBoolean(beforestring + ".beastmaster.taming"));
			plugin.reas.set(playername + ".beastmaster.loyalty",
					plugin.reas.getBoolean(beforestring + ".beastmaster.loyalty"));
			plugin.reas.set(playername + ".beastmaster.life-siphon",
					plugin.reas.getBoolean(beforestring + ".beastmaster.life-siphon"));
			plugin.reas.set(playername + ".beastmaster.inspiration",
					plugin.reas.getBoolean(beforestring + ".beastmaster.inspiration"));
			plugin.reas.set(playername + ".beastmaster.ferocity",
					plugin.reas.getBoolean(beforestring + ".beastmaster.ferocity"));
			plugin.reas.set(playername + ".beastmaster.hunter", plugin.reas.getBoolean(beforestring + ".beastmaster.hunter"));
			plugin.reas.set(playername + ".beastmaster.bloodhound",
					plugin.reas.getBoolean(beforestring + ".beastmaster.bloodhound"));
			plugin.reas.set(playername + ".beastmaster.grevious-wounds",
					plugin.reas.getBoolean(beforestring + ".beastmaster.grevious-wounds"));
			plugin.reas.set(playername + ".arbalist.fletching", plugin.reas.getBoolean(beforestring + ".arbalist.fletching"));
			plugin.reas.set(playername + ".arbalist.quebracho", plugin.reas.getBoolean(beforestring + ".arbalist.quebracho"));
			plugin.reas.set(playername + ".arbalist.velocity", plugin.reas.getBoolean(beforestring + ".arbalist.velocity"));
			plugin.reas.set(playername + ".arbalist.sharpshoot", plugin.reas.getBoolean(beforestring + ".arbalist.sharpshoot"));
			plugin.reas.set(playername + ".arbalist.ruthlesshunt",
					plugin.reas.getBoolean(beforestring + ".arbalist.ruthlesshunt"));
			plugin.reas.set(playername + ".arbalist.assassin", plugin.reas.getBoolean(beforestring + ".arbalist.assassin"));
			plugin.reas.set(playername + ".arbalist.bomb", plugin.reas.getBoolean(beforestring + ".arbalist.bomb"));
			// Only the 56 listed paths are copied. Any other key under the old name section is
			// lost when that section is removed below.
			plugin.reas.set(playername + ".arbalist.runebow", plugin.reas.getBoolean(beforestring + ".arbalist.runebow"));

			// The whole name-keyed subtree is removed after copying, so the join handler won't
			// take the migration branch again.
			plugin.reas.set(beforestring, null);

		}
		// The file is saved in both branches, once after all the sets.
		plugin.saveResearch();
	}
}
