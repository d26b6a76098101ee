/*
 * Gives fire-themed passives to players whose stored skill value is 4, with one handler per Bukkit
 * event. Each handler reads the skill from plugin.skill by player name, then checks a per-ability
 * boolean at "<name>.pyro.<ability>" in plugin.reas; ignition also scales by plugin.levels.
 * Movement grants or strips buffs for standing in fire, and placing fire on netherrack spawns
 * primed TNT. Fire and lava damage is reduced or cancelled, and melee hits ignite and add damage
 * where WorldGuard's PvP flag and the Factions safezone allow it. Chat feedback on frequent
 * triggers is skipped while plugin.antispam is true.
 */
package me.calravel.random;

import me.calravel.skills.SkillsPlugin;

import com.massivecraft.factions.entity.BoardColl;
import com.massivecraft.factions.entity.Faction;
import com.massivecraft.massivecore.ps.PS;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.flags.DefaultFlag;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.managers.RegionManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Pyro implements Listener
{
	public SkillsPlugin plugin;
	public Pyro(SkillsPlugin plugin){
		this.plugin = plugin;
	}
	/**
	 * Runs on every movement, so the buffs follow the block at the player's feet. A fire block
	 * reapplies Speed amplifier 3 (level IV) and Regeneration, and any other block removes them.
	 */
	@EventHandler
	public void onSprint(PlayerMoveEvent event){
		Player p = event.getPlayer();
		if (plugin.skill.getInt(p.getName()) == 4){
			if (plugin.reas.getBoolean(p.getName() + ".pyro.pyromania")){
				if (p.getLocation().getBlock().getType() == Material.FIRE){
					// 999999 ticks is about 13.9 hours at 20 ticks per second, so the effect lasts
					// until the branch below removes it.
					PotionEffect speed = new PotionEffect(PotionEffectType.SPEED, 999999, 3);
					PotionEffect regener = new PotionEffect(PotionEffectType.REGENERATION, 999999, 0);
					p.addPotionEffect(speed);
					p.addPotionEffect(regener);
				}
				else if (p.getLocation().getBlock().getType() != Material.FIRE){
					// The warning goes out only while Speed is still present, so it is sent once
					// on leaving fire rather than on every later move. The removal strips Speed
					// and Regeneration whatever applied them.
					if (p.hasPotionEffect(PotionEffectType.SPEED)){
						p.sendMessage(ChatColor.RED + "Your boost has ended");
					}
					p.removePotionEffect(PotionEffectType.SPEED);
					p.removePotionEffect(PotionEffectType.REGENERATION);
				}
			}
		}
	}
	/**
	 * A placed fire block with netherrack directly below becomes a bomb: the netherrack turns to
	 * air and primed TNT spawns at the fire's location.
	 */
	@EventHandler
	public void onBuild(BlockPlaceEvent event){
		Player p = event.getPlayer();
		Block block = event.getBlock();
		Block onedown = event.getBlock().getRelative(0, -1, 0);
		if (plugin.skill.getInt(p.getName()) == 4){
			if (plugin.reas.getBoolean(p.getName() + ".pyro.netherrack-bomb")){
				if (block.getType() == Material.FIRE){
					if (onedown.getType() == Material.NETHERRACK){
						onedown.setType(Material.AIR);
						TNTPrimed tnt = (TNTPrimed)  p.getWorld().spawnEntity(block.getLocation(), EntityType.PRIMED_TNT);
						// 60 ticks is a 3-second fuse at 20 ticks per second.
						tnt.setFuseTicks(60);
						if (!plugin.antispam){p.sendMessage(ChatColor.BLUE + "Netherrack bomb!");}
					}
				}
			}
		}
	}
	/**
	 * Lava hits drop to 1 damage, or are cancelled once lava-immunity is unlocked; fire and
	 * fire-tick damage is cancelled for skill 4 with no unlock needed.
	 */
	@EventHandler
	public void onHit(EntityDamageEvent event){
		Entity e = event.getEntity();
		if (e instanceof Player){
			Player p = (Player) e;
			if (plugin.skill.getInt(p.getName()) == 4){
				if (event.getCause() == DamageCause.LAVA){
					if (!plugin.reas.getBoolean(p.getName() + ".pyro.lava-immunity")){
						event.setDamage(1);
					}
					else {
						event.setCancelled(true);
					}
				}
				else if (event.getCause() == DamageCause.FIRE){
					event.setCancelled(true);
				}
				else if (event.getCause() == DamageCause.FIRE_TICK){
					// Clearing fire ticks puts the player out, so the burning stops rather than
					// only this tick's damage being cancelled.
					p.setFireTicks(0);
					event.setCancelled(true);
				}
			}
		}
	}
	/**
	 * Skipped when another listener already cancelled the hit. The attacker must be a player with
	 * skill 4; the victim may be any entity.
	 */
	@EventHandler(ignoreCancelled=true)
	public void onAttack(EntityDamageByEntityEvent event){
		Entity e = event.getDamager();
		Entity victim = event.getEntity();

        WorldGuardPlugin wg = (WorldGuardPlugin) Bukkit.getPluginManager().getPlugin("WorldGuard");
        @SuppressWarnings("static-access")
		RegionManager regionManager = wg.getRegionManager(victim.getWorld());
        ApplicableRegionSet set = regionManager.getApplicableRegions(victim.getLocation());
        // Effects apply when the victim's region has no PvP flag, and are skipped when the flag
        // is set to deny.
        if (set.getFlag(DefaultFlag.PVP) != null){
        	if (!set.getFlag(DefaultFlag.PVP).equals(StateFlag.State.DENY)){
    			if (e instanceof Player){
    				Player p = (Player) e;
    				// The faction is looked up at the attacker's position, not the victim's, so
    				// the safezone test follows where the hit came from.
    				Faction faction = BoardColl.get().getFactionAt(PS.valueOf(e.getLocation()));
    				if (!faction.getName().equalsIgnoreCase("safezone")){
    					if (plugin.skill.getInt(p.getName()) == 4){
    						if (plugin.reas.getBoolean(p.getName() + ".pyro.ignition")){
    							// Burn time is 5 fire ticks per level: level 10 gives 50 ticks,
    							// shown as 50 / 20.0 = 2.5 seconds.
    							int burn = plugin.levels.getInt(p.getName()) * 5;
    							double burnnum = burn / 20.0;
    							victim.setFireTicks(burn);
    							if (!plugin.antispam){p.sendMessage(ChatColor.RED + "Victim ignited for " + burnnum + " seconds");}
    						}
    						// Checked after ignition runs, so a victim just set alight by a level
    						// above 0 counts as burning and takes the flat 8 extra damage.
    						if (plugin.reas.getBoolean(p.getName() + ".pyro.aspect-of-the-flame")){
        						if (victim.getFireTicks() > 0){
            						event.setDamage(event.getDamage() + 8);
            						if (!plugin.antispam){p.sendMessage(ChatColor.BLUE + "You dealt 8 more damage!");}
            					}
        					}
    					}
    				}
    				else {
    					if (plugin.skill.getInt(p.getName()) == 4){
							if (plugin.reas.getBoolean(p.getName() + ".pyro.ignition")){
								int burn = plugin.levels.getInt(p.getName()) * 5;
								double burnnum = burn / 20.0;
								victim.setFireTicks(burn);
								if (!plugin.antispam){p.sendMessage(ChatColor.RED + "Victim ignited for " + burnnum + " seconds");}
							}
							if (plugin.reas.getBoolean(p.getName() + ".pyro.aspect-of-the-flame")){
	    						if (victim.getFireTicks() > 0){
	        						event.setDamage(event.getDamage() + 8);
	        						if (!plugin.antispam){p.sendMessage(ChatColor.BLUE + "You dealt 8 more damage!");}
	        					}
	    					}
						}
    				}
    			}
    		}
        }
        else {
    			// Reached when the region set has no PvP flag at all; this path applies the
    			// effects without the faction safezone test.
    			if (e instanceof Player){
    				Player p = (Player) e;
    				if (plugin.skill.getInt(p.getName()) == 4){
    					if (plugin.reas.getBoolean(p.getName() + ".pyro.ignition")){
    						int burn = plugin.levels.getInt(p.getName()) * 5;
    						double burnnum = burn / 20.0;
    						victim.setFireTicks(burn);
    						if (!plugin.antispam){p.sendMessage(ChatColor.RED + "Victim ignited for " + burnnum + " seconds");}
    					}
    					if (plugin.reas.getBoolean(p.getName() + ".pyro.aspect-of-the-flame")){
    						if (victim.getFireTicks() > 0){
        						event.setDamage(event.getDamage() + 8);
        						if (!plugin.antispam){p.sendMessage(ChatColor.BLUE + "You dealt 8 more damage!");}
        					}
    					}
    				}
    			}
    		}
	}
}
