/*
 * Gives players with stored skill value 2 sprint speed, stealth in low light, poison on hit and
 * mob neutrality, each gated by a boolean at "<name>.ranger.<ability>" in plugin.reas. Two
 * movement handlers run on every step: one sets Speed from sprinting, and the other grants or
 * strips invisibility and night vision by light level. Hits on living entities add poison or
 * wither and darkness bonus damage, subject to the Factions safezone and the WorldGuard PvP flag.
 * State across events lives in Cooldown under two keys per player. Hitting a mob starts "cd",
 * which suspends neutrality in onTarget, and a player coming near starts "invis", which stops
 * invisibility being reapplied.
 */
package me.calravel.random;

import me.calravel.skills.Cooldown;
import me.calravel.skills.SkillsPlugin;

import com.massivecraft.factions.entity.BoardColl;
import com.massivecraft.factions.entity.Faction;
import com.massivecraft.massivecore.ps.PS;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.flags.DefaultFlag;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.managers.RegionManager;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Ranger implements Listener
{
	public SkillsPlugin plugin;
	public Cooldown cooldown;
	public Ranger(SkillsPlugin plugin){
		this.plugin = plugin;
	}
	/**
	 * Sprinting gives Speed amplifier 2 (level III) with gotta-go-fast unlocked, otherwise
	 * amplifier 1 (level II). The long duration keeps it until a move without sprinting removes
	 * it.
	 */
	@EventHandler
	public void onSprint(PlayerMoveEvent event){
		Player p = event.getPlayer();
		PotionEffect badspeed = new PotionEffect(PotionEffectType.SPEED, 999999, 1);
		PotionEffect speed = new PotionEffect(PotionEffectType.SPEED, 999999, 2);
		if (p.isSprinting()){
			if (plugin.skill.getInt(p.getName()) == 2){
				if (plugin.reas.getBoolean(p.getName() + ".ranger.gotta-go-fast")){
					p.addPotionEffect(speed);
				}
				else {
					p.addPotionEffect(badspeed);
				}
			}
		}
		else {
			// Only a ranger's sprint speed ends when the player moves without sprinting.
			if (plugin.skill.getInt(p.getName()) == 2 && p.hasPotionEffect(PotionEffectType.SPEED)){
				p.removePotionEffect(PotionEffectType.SPEED);
			}
		}
	}
	/**
	 * Needs a living victim and an attacker outside a faction named safezone, checked at the
	 * attacker's location. With no PvP flag at the victim the effects apply; with the flag set
	 * they apply unless it is DENY.
	 */
	@EventHandler(ignoreCancelled=true)
	public void onAttack(EntityDamageByEntityEvent event){
		Entity e = event.getDamager();
		if (event.getEntity() instanceof LivingEntity){
			LivingEntity victim = (LivingEntity) event.getEntity();
			Faction faction = BoardColl.get().getFactionAt(PS.valueOf(e.getLocation()));
			if (!faction.getName().equalsIgnoreCase("safezone")){
				WorldGuardPlugin wg = (WorldGuardPlugin) Bukkit.getPluginManager().getPlugin("WorldGuard");
		        @SuppressWarnings("static-access")
				RegionManager regionManager = wg.getRegionManager(victim.getWorld());
		        ApplicableRegionSet set = regionManager.getApplicableRegions(victim.getLocation());
		        if (set.getFlag(DefaultFlag.PVP) != null){
		        	if (!set.getFlag(DefaultFlag.PVP).equals(StateFlag.State.DENY)){
		        		if (e instanceof Player){
		        			Player p = (Player) e;
							if (plugin.skill.getInt(p.getName()) == 2){
								int currlevel = plugin.levels.getInt(p.getName());
			        			// Duration is 5 ticks per level and amplifier 1 is level II: level
			        			// 20 gives 100 ticks, which is 5 seconds.
			        			PotionEffect poison = new PotionEffect(PotionEffectType.POISON, currlevel * 5, 1);
			    				PotionEffect wither = new PotionEffect(PotionEffectType.WITHER, currlevel * 5, 1);
								// noxius-venom swaps the poison for wither rather than adding
								// both.
								if (plugin.reas.getBoolean(p.getName() + ".ranger.noxius-venom")){
									if (!plugin.antispam){p.sendMessage(ChatColor.DARK_AQUA + "Victim Noxiusly Poisoned!");}
									victim.addPotionEffect(wither);
								}
								else {
									if (!plugin.antispam){p.sendMessage(ChatColor.DARK_AQUA + "Victim Poisoned!");}
									victim.addPotionEffect(poison);
								}
								if (plugin.reas.getBoolean(p.getName() + ".ranger.unseen-threat")){
			    					// Extra damage is half the darkness below light 15. Integer
			    					// division truncates before Math.floor runs: light 4 gives 11
			    					// / 2 = 5 extra, and light 14 gives 0 with no message.
			    					int extradarkdmg = 15 - p.getLocation().getBlock().getLightLevel();
			    					int extradmg = (int) Math.floor(extradarkdmg / 2);
									event.setDamage((event.getDamage() + extradmg));
									if (extradmg > 0){
										if (!plugin.antispam){p.sendMessage(ChatColor.BLUE + "The darkness empowers you, you dealt " + extradmg + " more damage.");}
									}
			    				}
								// Hitting a non-player mob starts the "cd" cooldown that onTarget
								// checks. The notice is sent only when that cooldown was not
								// already running, while start() is called on every such hit.
								if (!(victim instanceof Player)){
			    					if (plugin.reas.getBoolean(p.getName() + ".ranger.neutrality")){
										Cooldown c = new Cooldown(p.getUniqueId(), "cd", 30);
										if (!Cooldown.isInCooldown(p.getUniqueId(), "cd")){
											p.sendMessage(ChatColor.RED + "By attacking a mob, your neutrality has been disabled for 30 seconds");
				    					}
										c.start();
									}
								}
							}
						}
		        	}
		        }
		        else {
	    			// No PvP flag in the victim's region: the same poison, darkness and neutrality
	    			// effects as the branch above.
	    			if (e instanceof Player){
	        			Player p = (Player) e;
						if (plugin.skill.getInt(p.getName()) == 2){
							int currlevel = plugin.levels.getInt(p.getName());
		        			PotionEffect poison = new PotionEffect(PotionEffectType.POISON, currlevel * 5, 1);
		    				PotionEffect wither = new PotionEffect(PotionEffectType.WITHER, currlevel * 5, 1);
							if (plugin.reas.getBoolean(p.getName() + ".ranger.noxius-venom")){
								if (!plugin.antispam){p.sendMessage(ChatColor.DARK_AQUA + "Victim Noxiusly Poisoned!");}
								victim.addPotionEffect(wither);
							}
							else {
								if (!plugin.antispam){p.sendMessage(ChatColor.DARK_AQUA + "Victim Poisoned!");}
								victim.addPotionEffect(poison);
							}
							if (plugin.reas.getBoolean(p.getName() + ".ranger.unseen-threat")){
		    					int extradarkdmg = 15 - p.getLocation().getBlock().getLightLevel();
		    					int extradmg = (int) Math.floor(extradarkdmg / 2);
								event.setDamage((event.getDamage() + extradmg));
								if (extradmg > 0){
									if (!plugin.antispam){p.sendMessage(ChatColor.BLUE + "The darkness empowers you, you dealt " + extradmg + " more damage.");}
								}
		    				}
							if (!(victim instanceof Player)){
		    					if (plugin.reas.getBoolean(p.getName() + ".ranger.neutrality")){
									Cooldown c = new Cooldown(p.getUniqueId(), "cd", 30);
									if (!Cooldown.isInCooldown(p.getUniqueId(), "cd")){
										p.sendMessage(ChatColor.RED + "By attacking a mob, your neutrality has been disabled for 30 seconds");
			    					}
									c.start();
								}
							}
						}
					}
		        }
			}
		}
	}
	/**
	 * Rangers take 2 extra damage from every cause except fire, fire tick and entity attack, so a
	 * 4-point fall becomes 6 and projectile and lava hits are raised too.
	 */
	@EventHandler
	public void onDamage(EntityDamageEvent event){
		Entity e = event.getEntity();
		if (e instanceof Player){
			Player p = (Player) e;
			if (plugin.skill.getInt(p.getName()) == 2){
				if (event.getCause() != DamageCause.FIRE){if (event.getCause() != DamageCause.FIRE_TICK){if (event.getCause() != DamageCause.ENTITY_ATTACK){
					double damagedealt = event.getDamage();
					event.setDamage(damagedealt + 2);
				}}}
			}
		}
	}
	/**
	 * Runs on every movement once dusk-mist is unlocked: light above 7 strips invisibility and
	 * night vision, and light 7 or below grants them.
	 */
	@EventHandler
	public void onTick(PlayerMoveEvent event){
		Player p = event.getPlayer();
		if (plugin.skill.getInt(p.getName()) == 2){
			if (plugin.reas.getBoolean(p.getName() + ".ranger.dusk-mist")){
				if (p.getLocation().getBlock().getLightLevel() > 7){
					if (p.hasPotionEffect(PotionEffectType.INVISIBILITY)){
						p.sendMessage(ChatColor.RED + "The light burns out your invisibility!");
						p.removePotionEffect(PotionEffectType.INVISIBILITY);
					}
					if (p.hasPotionEffect(PotionEffectType.NIGHT_VISION)){
						p.removePotionEffect(PotionEffectType.NIGHT_VISION);
						p.sendMessage(ChatColor.RED + "The light blinds your nocturnal vision!");
					}
				}
				else {
					PotionEffect invis = new PotionEffect(PotionEffectType.INVISIBILITY, 999999, 0);
					PotionEffect nightie = new PotionEffect(PotionEffectType.NIGHT_VISION, 999999, 0);
					// The fade message is sent only when invisibility is missing and the "invis"
					// cooldown is not running, which matches when it is applied below. Night
					// vision has no cooldown and is reapplied on each move.
					if (!p.hasPotionEffect(PotionEffectType.INVISIBILITY)){
						if (!Cooldown.isInCooldown(p.getUniqueId(), "invis")){p.sendMessage(ChatColor.BLUE + "You fade into the darkness...");}
					}
					if (!p.hasPotionEffect(PotionEffectType.NIGHT_VISION)){
						p.sendMessage(ChatColor.BLUE + "Your vision is empowered");
					}
					if (!Cooldown.isInCooldown(p.getUniqueId(), "invis")){
						p.addPotionEffect(invis);
					}
					p.addPotionEffect(nightie);
				}
				// Runs after the grant, so a player within 7 blocks on each axis removes
				// invisibility in the same event. The "invis" cooldown, length 30, then keeps the
				// grant above from re-adding it on later moves.
				if (p.getLocation().getBlock().getLightLevel() <= 7){
					List<Entity> entitylist = p.getNearbyEntities(7, 7, 7);
					for (int t = 0; t < entitylist.size(); t++){
						if (entitylist.get(t).getType() == EntityType.PLAYER){
							if (p.hasPotionEffect(PotionEffectType.INVISIBILITY)){
								p.sendMessage(ChatColor.RED + "Your invisibility has been pierced by a nearby player! Invisibility has been disabled for 20 seconds!");
							}
							p.removePotionEffect(PotionEffectType.INVISIBILITY);
							// A new cooldown is started for each nearby player found in the list.
							Cooldown c = new Cooldown(p.getUniqueId(), "invis", 30);
							c.start();
						}
					}
				}
			}
		}
	}
	/**
	 * With neutrality unlocked, mobs cannot target the ranger unless the "cd" cooldown from
	 * attacking a mob is running.
	 */
	@EventHandler
	public void onTarget(EntityTargetEvent event){
		if (event.getTarget() instanceof Player){
			Player p = (Player) event.getTarget();
			if (plugin.skill.getInt(p.getName()) == 2){
				if (plugin.reas.getBoolean(p.getName() + ".ranger.neutrality")){
					if (!Cooldown.isInCooldown(p.getUniqueId(), "cd")){
						event.setCancelled(true);
					}
				}
			}
		}
	}
}
