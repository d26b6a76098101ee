package me.calravel.skills;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;

/**
 * Listener that grants xp and levels from mob kills and crop harvests, tracks souls, and removes
 * souls on player death.
 */
public class LevelManager implements Listener {
	
	// Creates a new variable type "SkillsPlugin" called "plugin"
	public SkillsPlugin plugin;
	
	// Mobs spawned by spawners
	public List<UUID> illegal = new ArrayList<UUID>();
	/**
	 * Records, per player, whether the last addLevels call found them capped. It is written on
	 * every call before being read, so the lookup below never sees a missing entry.
	 */
	public HashMap<UUID, Boolean> ismaxhit = new HashMap<UUID, Boolean>();

	// Constructor for Level Manager
	public LevelManager (SkillsPlugin plugin) {
		// Sets the variable type "plugin" to the SkillsPlugin once the new LevelManager has been made
		this.plugin = plugin;
	}
	
	// Adds experience to a player and levels them up when enough has been gathered
	public void addLevels (Player p, float xpdropped) {

		// Retrieve the xp and level the player currently has
		int currxp = plugin.xp.getInt(p.getUniqueId().toString());
		// Level is read from plugin.levels, while xp lives in plugin.xp. Both are keyed by the
		// player's UUID string.
		int currlevel = plugin.levels.getInt(p.getUniqueId().toString());

		
		// Sets the data
		plugin.xp.set(p.getUniqueId().toString(), currxp + xpdropped);
		
		// Saves the data
		plugin.saveXp();
		
		// Retrieves it to see if it has been passed
		int afterxp = plugin.xp.getInt(p.getUniqueId().toString());
		// The sum was stored as a float, so it is read back twice: truncated to an int for the
		// threshold check, and as text for the progress message.
		String afterxps = plugin.xp.getString(p.getUniqueId().toString());
		
		// Xp needed grows with level; at level 4 the player must pass 200.
		int levelinc = currlevel * 50;

		// Xp was already added and saved above, so capped players still gain xp and only the
		// level-up is blocked. skill.level.bypass lifts the cap.
		if (plugin.getConfig().getInt("max-level") <= currlevel) {
			if (!p.hasPermission("skill.level.bypass")) {
				ismaxhit.put(p.getUniqueId(), true);
			} else {
				ismaxhit.put(p.getUniqueId(), false);
			}
		}
		else {
			ismaxhit.put(p.getUniqueId(), false);
		}
		
		
		if (!ismaxhit.get(p.getUniqueId())) {

			// This is the target shown in the progress message, the first xp that levels up; at
			// level 4 it reads 201.
			int target = levelinc + 1;

			// The check is strictly greater, so at level 4 exactly 200 xp does not level up.
			if(afterxp > levelinc) {

				// Level up
				plugin.xp.set(p.getUniqueId().toString(), 0);
				plugin.saveXp();
				// Xp was reset to 0 just above, so any excess beyond the threshold is not carried
				// into the next level.
				plugin.levels.set(p.getUniqueId().toString(), currlevel + 1);
				plugin.saveLevels();

				// The Gem encrusted Emerald gives all health and hunger back on a level-up.
				if (plugin.equip.getStringList(p.getUniqueId().toString()).contains("Gem encrusted Emerald")) {
					p.setHealth(p.getMaxHealth());
					p.setFoodLevel(20);
				}

				// Re-read so the stat point tiers below use the new level. Levels below 10 award
				// no points.
				currlevel = plugin.levels.getInt(p.getUniqueId().toString());
				

				// Points per level-up by new level: 10-19 give 1, 20-39 give 2, 40-59 give 4,
				// 60-79 give 6, 80-99 give 8, 100 and up give 10.
				if (currlevel >= 10 && currlevel < 20) {
					plugin.stats.set(p.getUniqueId().toString() + ".points", plugin.stats.getInt(p.getUniqueId().toString() + ".points") + 1);
					plugin.saveStats();
					p.sendMessage(ChatColor.GOLD + "You've gained a stat point. Do /skill stats to add it to your total stats.");
				}
				else if (currlevel >= 20 && currlevel < 40) {
					plugin.stats.set(p.getUniqueId().toString() + ".points", plugin.stats.getInt(p.getUniqueId().toString() + ".points") + 2);
					plugin.saveStats();
					p.sendMessage(ChatColor.GOLD + "You've gained 2 stat points. Do /skill stats to add it to your total stats.");
				}
				else if (currlevel >= 40 && currlevel < 60) {
					plugin.stats.set(p.getUniqueId().toString() + ".points", plugin.stats.getInt(p.getUniqueId().toString() + ".points") + 4);
					plugin.saveStats();
					p.sendMessage(ChatColor.GOLD + "You've gained 4 stat points. Do /skill stats to add it to your total stats.");
				}
				else if (currlevel >= 60 && currlevel < 80) {
					plugin.stats.set(p.getUniqueId().toString() + ".points", plugin.stats.getInt(p.getUniqueId().toString() + ".points") + 6);
					plugin.saveStats();
					p.sendMessage(ChatColor.GOLD + "You've gained 6 stat points. Do /skill stats to add it to your total stats.");
				}
				else if (currlevel >= 80 && currlevel < 100) {
					plugin.stats.set(p.getUniqueId().toString() + ".points", plugin.stats.getInt(p.getUniqueId().toString() + ".points") + 8);
					plugin.saveStats();
					p.sendMessage(ChatColor.GOLD + "You've gained 8 stat points. Do /skill stats to add it to your total stats.");
				}
				else if (currlevel >= 100) {
					plugin.stats.set(p.getUniqueId().toString() + ".points", plugin.stats.getInt(p.getUniqueId().toString() + ".points") + 10);
					plugin.saveStats();
					p.sendMessage(ChatColor.GOLD + "You've gained 10 stat points. Do /skill stats to add it to your total stats.");
				}
				

				if (plugin.hasSkill(p)) {
					p.sendMessage(ChatColor.BLUE + "You've leveled up! Do /skill level to check on your total levels!");
				} else { 
					p.sendMessage(ChatColor.BLUE + "You've leveled up! Getting a skill to use these levels would be a smart thing to do.");
				}


			} else {
				p.sendMessage(ChatColor.BLUE + "" + afterxps + "/" + target + " more experience points to level up.");
			}
			
			
		} else {
			p.sendMessage(ChatColor.RED + "You have hit the maximum level. You won't be able to level up anymore.");
		}

	}

	//On Mob Death! Here is where you obtain levels from mob killing
	@EventHandler
	public void onMobKill (EntityDeathEvent event) {
		
		// Assigns a variable that stores whatever xp has been dropped from the killed mob
		int xpdropped = event.getDroppedExp();
		
		
		// Check to see if the mob has been killed by a player
		if (event.getEntity().getKiller() != null) {
			
			// Sets player to the player that killed the mob
			Player p = event.getEntity().getKiller();
			
			
			// Mobs from spawners give no soul. They give xp only when spawner-support is true,
			// scaled by spawner-percentage-decrease.
			if (!illegal.contains(event.getEntity().getUniqueId())) {
				
				// Check if it the player that obtained the levels is in a disabled world for levels to be obtained
				if (plugin.getConfig().getStringList("gain-disabled-worlds").contains(p.getWorld().getName())) {
					// Do nothing
				} else {
					
					// Add one soul
					int currsouls = plugin.soul.getInt(p.getUniqueId().toString());
					
					plugin.soul.set(p.getUniqueId().toString(), currsouls + 1);
					plugin.saveSouls();
					
					// Add levels
					addLevels(p, xpdropped);
				}
				
			} else {
				
				if (plugin.getConfig().getBoolean("spawner-support") == true) {
					// The setting is a multiplier: 10 dropped xp at 0.5 gives 5.
					addLevels(p, (float) (xpdropped * plugin.getConfig().getDouble("spawner-percentage-decrease")));
				}
			}
		}
	}
	
	
	@EventHandler
	public void mobSpawnEvent(CreatureSpawnEvent event) {
		
		if (event.getSpawnReason() == CreatureSpawnEvent.SpawnReason.SPAWNER) {
			// Recorded at spawn so onMobKill can tell spawner mobs apart by UUID.
			illegal.add(event.getEntity().getUniqueId());
		}
	}
	
	// Receives XP for harvesting crops!
	@EventHandler
	public void onDestroy ( BlockBreakEvent event ) {
		
		// If the event is cancelled do nothing
		if ( event.isCancelled() ) {
			return;
		}
		
		// Store the player there who broke the block
		Player p = event.getPlayer();
		
		// Crop xp needs skill id 3, the mage harvest ability, and a world not listed in
		// gain-disabled-worlds.
		if (plugin.skill.getInt(p.getUniqueId().toString()) == 3 && plugin.reas.getBoolean(p.getUniqueId().toString() + ".mage.harvest") && !plugin.getConfig().getStringList("gain-disabled-worlds").contains(p.getWorld().getName())) {
			if (event.getBlock().getType() == Material.CROPS || event.getBlock().getType() == Material.NETHER_WARTS || event.getBlock().getType() == Material.CARROT || event.getBlock().getType() == Material.POTATO) {
				// Only ripe blocks give the 5 xp: nether wart at data 3, the others at data 7.
				if (event.getBlock().getData() == (event.getBlock().getType() == Material.NETHER_WARTS ? 3 : 7)) {
					addLevels(p, 5);
				}
			}
		}
		
	}
	
	// Player Death
	
	@EventHandler
	public void onDeath(PlayerDeathEvent event) {
		Player p = event.getEntity();
		String w = p.getWorld().getName();
		
		if (!plugin.getConfig().getStringList("soul-lose-disabled-worlds").contains(w)) {
			int soulslost = plugin.getConfig().getInt("souls-lost-upon-death");
			int minsoul = plugin.getConfig().getInt("minimum-soul-count");
			int currsouls = plugin.soul.getInt(p.getUniqueId().toString());
			
			// Souls never drop below minimum-soul-count: with 7 souls, 5 lost and a minimum of 3,
			// the player is left with 3. A player already under the minimum is raised to it.
			if (currsouls - soulslost >= minsoul) {
				plugin.soul.set(p.getUniqueId().toString(), currsouls - soulslost);
				p.sendMessage(ChatColor.RED + "You have lost " + soulslost + " souls upon death.");
			} else {
				plugin.soul.set(p.getUniqueId().toString(), minsoul);
				p.sendMessage(ChatColor.RED + "You have a shortage of souls! ");
			}
			plugin.saveSouls();
		}
		else {
			p.sendMessage(ChatColor.GREEN + "No souls lost.");
		}
	}

}
