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

public class LevelManager implements Listener {
	
	
	
	public SkillsPlugin plugin;
	
	
	
	public List <UUID> illegal = new ArrayList <UUID> ();
	
	public HashMap <UUID, Boolean> ismaxhit = new HashMap <UUID, Boolean> ();
	
	
	
	public LevelManager(SkillsPlugin plugin) {
		this.plugin = plugin;
	}
	
	
	public void addLevels(Player p, float amount) {
		int currxp = plugin.xp.getInt(p.getUniqueId().toString());
		int currlevel = plugin.config.getInt(p.getUniqueId().toString());
		// The float amount is added to the stored int, so the saved value can be fractional while
		// getInt below reads it back as an int.
		plugin.xp.set(p.getUniqueId().toString(), currxp+amount);
		plugin.saveXp();
		int afterxp = plugin.xp.getInt(p.getUniqueId().toString());
		String afterxps = plugin.xp.getString(p.getUniqueId().toString());
		int levelinc = (currlevel * 50);
		// Leveling is blocked once the current level reaches max-level, unless the player holds
		// skill.level.bypass; the flag is recomputed on every call.
		if(plugin.getConfig().getInt("max-level") <= currlevel) {
			if(!(p.hasPermission("skill.level.bypass"))) {
				ismaxhit.put(p.getUniqueId(), true);
			} else {
				ismaxhit.put(p.getUniqueId(), false);
			}
		} else {
			ismaxhit.put(p.getUniqueId(), false);
		}
		if(!ismaxhit.get(p.getUniqueId())) {
			int mao = levelinc+99;
			// Level-up happens only when the stored xp exceeds currlevel * 50, e.g. level 2 needs
			// more than 100 xp, so at most one level is gained per call.
			if(afterxp > levelinc) {
				// Xp resets to 0 on level-up, so any surplus beyond the threshold is discarded
				// rather than carried over.
				plugin.xp.set(p.getUniqueId().toString(), 0);
				plugin.saveXp();
				plugin.config.set(p.getUniqueId().toString(), currlevel+1);
				plugin.saveLevels();
				// Re-read after saving so the stat-point tiers below use the new level: up to 10
				// gives 2, 11-39 gives 4, 40-59 gives 6, 60-79 gives 8, 80-99 gives 10, and 100 or
				// more gives 20.
				currlevel = plugin.config.getInt(p.getUniqueId().toString());
				if (currlevel <= 10) {
					plugin.stats.set(p.getUniqueId().toString()+".points", plugin.stats.getInt(p.getUniqueId().toString()+".points")+2);
					plugin.saveStats();
					p.sendMessage(ChatColor.GOLD + "You've gained 2 stat points. Do /skill stats to add it to your total stats.");
				} else if ((currlevel > 10) && (currlevel < 40)) {
					plugin.stats.set(p.getUniqueId().toString()+".points", plugin.stats.getInt(p.getUniqueId().toString()+".points")+4);
					plugin.saveStats();
					p.sendMessage(ChatColor.GOLD + "You've gained 4 stat points. Do /skill stats to add it to your total stats.");
				} else if ((currlevel >= 40) && (currlevel < 60)) {
					plugin.stats.set(p.getUniqueId().toString()+".points", plugin.stats.getInt(p.getUniqueId().toString()+".points")+6);
					plugin.saveStats();
					p.sendMessage(ChatColor.GOLD + "You've gained 6 stat points. Do /skill stats to add it to your total stats.");
				} else if ((currlevel >= 60) && (currlevel <80)) {
					plugin.stats.set(p.getUniqueId().toString()+".points", plugin.stats.getInt(p.getUniqueId().toString()+".points")+8);
					plugin.saveStats();
					p.sendMessage(ChatColor.GOLD + "You've gained 8 stat points. Do /skill stats to add it to your total stats.");
				} else if ((currlevel >= 80) && (currlevel <100)) {
					plugin.stats.set(p.getUniqueId().toString()+".points", plugin.stats.getInt(p.getUniqueId().toString()+".points")+10);
					plugin.saveStats();
					p.sendMessage(ChatColor.GOLD + "You've gained 10 stat points. Do /skill stats to add it to your total stats.");
				} else if (currlevel >= 100) {
					plugin.stats.set(p.getUniqueId().toString()+".points", plugin.stats.getInt(p.getUniqueId().toString()+".points")+20);
					plugin.saveStats();
					p.sendMessage(ChatColor.GOLD + "You've gained 20 stat points. Do /skill stats to add it to your total stats.");
				}
				if(plugin.hasSkill(p)) {
					p.sendMessage(ChatColor.BLUE + "You've leveled up! Do /skill level to check on your total levels!");
				} else {
					p.sendMessage(ChatColor.BLUE + "You've leveled up! Getting a skill to use these levels would be a smart thing to do.");
				}
			} else {
				p.sendMessage(ChatColor.BLUE + afterxps + "/" + mao + " more experience points to level up.");
			}
		} else {
			p.sendMessage(ChatColor.RED + "You have hit the maximum level. You won't be able to level up anymore.");
		}
	}
	
	@EventHandler
	public void onMobKill(EntityDeathEvent event) {
		int xpdropped = event.getDroppedExp();
		if(!(event.getEntity().getKiller() == null)) {
			Player p = event.getEntity().getKiller();
			// Kills of spawner-spawned mobs go to the else branch: no soul is added and xp is
			// scaled, e.g. 10 dropped xp at 0.5 gives 5.
			if(!(illegal.contains(event.getEntity().getUniqueId()))) {
				if(!(plugin.getConfig().getStringList("gain-disabled-worlds").contains(p.getWorld().getName()))) {
					int currsouls = plugin.soul.getInt(p.getUniqueId().toString());
					plugin.soul.set(p.getUniqueId().toString(), currsouls+1);
					plugin.saveSouls();
					addLevels(p, xpdropped);
				}
			} else if (plugin.getConfig().getBoolean("spawner-support")) {  
				addLevels(p, (float) (xpdropped*plugin.getConfig().getDouble("spawner-percentage-decrease")));
			}
		}
	}
	
	@EventHandler
	public void mobSpawnEvent(CreatureSpawnEvent event) {
		// Records spawner mobs by UUID so onMobKill can treat their kills differently.
		if(event.getSpawnReason() == CreatureSpawnEvent.SpawnReason.SPAWNER) {
			illegal.add(event.getEntity().getUniqueId());
		}
	}
	
	@EventHandler
	public void onDestroy(BlockBreakEvent event) {
		if(!(event.isCancelled())) {
			Player p = event.getPlayer();
			// Only players with skill 3 and the mage harvest option enabled earn a flat 5 xp per
			// qualifying crop break.
			if(plugin.skill.getInt(p.getUniqueId().toString()) == 3) {
				if(plugin.reas.getBoolean(p.getUniqueId().toString()+".mage.harvest")) {
					if(!(plugin.getConfig().getStringList("gain-disabled-worlds").contains(p.getWorld().getName()))) {
						if(event.getBlock().getType() == Material.CROPS || event.getBlock().getType() == Material.NETHER_WARTS || event.getBlock().getType() == Material.CARROT || event.getBlock().getType() == Material.POTATO) {
							if(event.getBlock().getData() == 7) {
								addLevels(p, 5f);
							}
						}
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onDeath(PlayerDeathEvent event) {
		Player p = event.getEntity();
		String w = p.getWorld().getName();
		if(!(plugin.getConfig().getStringList("soul-lose-disabled-worlds").contains(w))) {
			int soulslost = plugin.getConfig().getInt("souls-lost-upon-death");
			int minsoul = plugin.getConfig().getInt("minimum-soul-count");
			int currsouls = plugin.soul.getInt(p.getUniqueId().toString());
			// Souls never drop below minimum-soul-count, e.g. 12 souls, 5 lost, minimum 10 leaves
			// 10.
			if(currsouls-soulslost >= minsoul) {
				plugin.soul.set(p.getUniqueId().toString(), currsouls-soulslost);
				p.sendMessage(ChatColor.RED + "You have lost " + soulslost + " souls upon death.");
			} else if (currsouls-soulslost < minsoul) {
				plugin.soul.set(p.getUniqueId().toString(), minsoul);
				p.sendMessage(ChatColor.RED + "You have a shortage of souls! ");
			}
		} else {
			p.sendMessage(ChatColor.GREEN + "No souls lost.");
		}
	}
	
}
