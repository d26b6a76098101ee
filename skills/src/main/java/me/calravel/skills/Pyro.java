package me.calravel.skills;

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
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Listener for players with skill id 4: fire and lava protection, buffs while standing in fire, a
 * sneak-placed netherrack bomb, and ignition on hit.
 */
public class Pyro implements Listener {
	
	public SkillsPlugin plugin;
	
	public Pyro (SkillsPlugin plugin) {
		this.plugin = plugin;
	}
	
	// On Sprint Event for Pyro
	@EventHandler
	public void onSprint (PlayerMoveEvent event) {
		
		Player p = event.getPlayer();
		
		if (plugin.isValidWorld(p.getWorld())) {
			
			if (plugin.skill.getInt(p.getUniqueId().toString()) == 4) {
				
				
				if (plugin.reas.getBoolean(p.getUniqueId().toString() + ".pyro.pyromania")){
					
					// Checks to see if the block the player is standing in is fire
					if (p.getLocation().getBlock().getType() == Material.FIRE) {
						
						// Each effect is given again on a move once it has run out, while the
						// player stays in fire. Each lasts 60 ticks (3 seconds), and speed
						// amplifier 3 is level IV.
						if (!p.hasPotionEffect(PotionEffectType.SPEED)) {
							// Speed and regeneration
							PotionEffect speed = new PotionEffect(PotionEffectType.SPEED, 60, 3);
							p.addPotionEffect(speed);
						}
						
						if (!p.hasPotionEffect(PotionEffectType.REGENERATION)) {
							PotionEffect regener = new PotionEffect(PotionEffectType.REGENERATION, 60, 1);
							p.addPotionEffect(regener);
						}
					}
				}
			}
		}
	}
	
	// Detect blast damage for pyromaniac players
	@EventHandler
	public void onBombDamage (EntityDamageEvent event) {
		// Explosion damage is cancelled for pyros with the netherrack-bomb ability, whatever the
		// source of the blast.
		if (event.getCause().equals(EntityDamageEvent.DamageCause.ENTITY_EXPLOSION) || event.getCause().equals(EntityDamageEvent.DamageCause.BLOCK_EXPLOSION)) {
			if (event.getEntity() instanceof Player) {
				Player p = (Player) event.getEntity();
				
				if (plugin.skill.getInt(p.getUniqueId().toString()) == 4 && plugin.reas.getBoolean(p.getUniqueId().toString() + ".pyro.netherrack-bomb")) {
					event.setCancelled(true);
				}
			}
		}
	}
	
	// Detects Netherrack Bomb
	@EventHandler
	public void onBuild (BlockPlaceEvent event) {
		
		if (event.isCancelled()) {
			return;
		}
		
		Player p = event.getPlayer();
		
		if (plugin.isValidWorld(p.getWorld())) {
			
			Block block = event.getBlock();
			Block onedown = event.getBlock().getRelative(0, -1, 0);
			
			if (plugin.skill.getInt(p.getUniqueId().toString()) == 4) {
				
				if (plugin.reas.getBoolean(p.getUniqueId().toString() + ".pyro.netherrack-bomb")) {
					
					if (p.isSneaking()) {
						
						int str = plugin.getStatValue(p, "str");
						
						// The trigger is placing fire while sneaking on top of netherrack; the
						// netherrack is consumed.
						if (block.getType() == Material.FIRE && onedown.getType() == Material.NETHERRACK) {
							onedown.setType(Material.AIR);
							final TNTPrimed tnt = (TNTPrimed) p.getWorld().spawnEntity(block.getLocation(), EntityType.PRIMED_TNT);
							// The fuse is set far longer than the 60-tick delay below, so the
							// scheduled task decides when the blast happens.
							tnt.setFuseTicks(99999);
							p.sendMessage(ChatColor.BLUE + "Netherrack bomb!");
							
							Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
								public void run() {
									// 3 secs
									tnt.remove();
									// The TNT entity is removed before the explosion is created at
									// its location. Power is str / 10 in integer division, so 25
									// str gives 2.0. The blast sets fire but breaks no blocks.
									tnt.getWorld().createExplosion(tnt.getLocation().getX(), tnt.getLocation().getY(), tnt.getLocation().getZ(), (float) (str / 10), true, false);
									
								}
							}, 60L);
						}
					}
				}
			}
		}
	}
	
	// Lava and fire damage handling for Pyro players
	@EventHandler
	public void onHit(EntityDamageEvent event) {
		
		// If the damage has been cancelled by another plugin
		if (event.isCancelled()) {
			// DO NOTHING
			return;
		}
		
		Entity e = event.getEntity();
		
		if (e instanceof Player) {
			
			Player p = (Player) e;
			
			if (plugin.isValidWorld(p.getWorld())) {
				
				if (plugin.skill.getInt(p.getUniqueId().toString()) == 4) {
					
					if (event.getCause() == EntityDamageEvent.DamageCause.LAVA) {
						
						if (!plugin.reas.getBoolean(p.getUniqueId().toString() + ".pyro.lava-immunity")) {
							// Without lava-immunity, lava still hurts but every hit is set to 1.0;
							// with it, lava damage is cancelled.
							event.setDamage(1.0);
						} else {
							event.setCancelled(true);
						}
						
					} else if (event.getCause() == EntityDamageEvent.DamageCause.FIRE) {
						
						// Immune!
						event.setCancelled(true);
						
					} else if (event.getCause() == EntityDamageEvent.DamageCause.FIRE_TICK) {
						
						// Fire ticks are cleared so the player stops burning, rather than only
						// having each burn tick cancelled.
						p.setFireTicks(0);
						//Immune!
						event.setCancelled(true);
						
					}
				}
				
			}
		}
		
		
	}
	
	// Detect when Pyro deals damage, gets their intelligence stat to ignite the victim and deal extra damage to burning victims
	@EventHandler
	public void onAttack(EntityDamageByEntityEvent event) {
		
		//Check if the event is cancelled
		if (event.isCancelled()) {
			return;
		}
		
		// Stores the one who damaged the "victim" in the variable labeled "e"
		Entity e = event.getDamager();
				
		// Stores the "Entity" type object victim in the variable called "victim"
		Entity victim = event.getEntity();
		
		// Checks if the event is cancelled and if the one who damaged the victim is a player
		if(!event.isCancelled() && e instanceof Player) {
					
			// Takes variable "e" and casts it as "Player" since we don't want it to be type "Entity" anymore
			Player p = (Player) e;
					
			// Gets and stores value of the INT stat for the player
			int inte = plugin.getStatValue(p, "int");
					
			
			// Unlike Mage, the world check here uses the attacker's world.
			if (plugin.isValidWorld(p.getWorld())) {
				
				if (plugin.skill.getInt(p.getUniqueId().toString()) == 4) {
					
					// Ignition Ability
					if (plugin.reas.getBoolean(p.getUniqueId().toString() + ".pyro.ignition")) {
						
						// 5 Intelligence = 1 Second of burning!
						int burn = (inte / 5) * 20;
						// burn / 20 is integer division before widening to double, so 17 int gives
						// 60 ticks and 3.0 seconds. Below 5 int, burn is 0 and the victim's fire
						// ticks are set to 0.
						double burnnum = burn / 20;
						
						victim.setFireTicks(burn);
						if (plugin.antispam == false)
							p.sendMessage(ChatColor.RED + "Victim ignited for " + burnnum + " seconds");
						
					}
					
					// Aspect of the Flame
					if (plugin.reas.getBoolean(p.getUniqueId().toString() + ".pyro.aspect-of-the-flame")) {
						// This runs after ignition, so a hit that just set the victim alight
						// already gets the inte / 5 bonus damage.
						if (victim.getFireTicks() > 0) {
							
							event.setDamage(event.getDamage() + (inte / 5));
							if (plugin.antispam == false)
								p.sendMessage(ChatColor.BLUE + "You dealt " + (inte / 5)  + " more damage!");
							
						}
					}
				}
			}
		}
	}
}
