/*
 * Applies the weapons-master class's effects to players whose stored skill value is 1, in worlds
 * that plugin.isValidWorld accepts. onAttack adds strength- and dexterity-based damage when the
 * attacker holds a sword, as isArmed decides. onFireDamage and onTakeDamage change damage the
 * weapons master receives. Perks are read as booleans under "<uuid>.weaponsmaster.*" from
 * plugin.reas, and plugin.antispam suppresses the per-hit chat messages on attacks.
 */
package me.calravel.skills;

import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;

public class WeaponsMaster implements Listener{



	public SkillsPlugin plugin;	
	public WeaponsMaster(SkillsPlugin plugin)
	{
		this.plugin = plugin;
	}

	
	/**
	 * Only the five sword materials count as armed, and every other held item returns false.
	 */
	public boolean isArmed(Player p)
	{
		if(p.getItemInHand() != null)
		{
			
			Material item = p.getItemInHand().getType();
			
			if(item == Material.WOOD_SWORD)
			{
				return true;
			}
			if(item == Material.STONE_SWORD)
			{
				return true;
			}
			if(item == Material.IRON_SWORD)
			{
				return true;
			}
			if(item == Material.GOLD_SWORD)
			{
				return true;
			}
			if(item == Material.DIAMOND_SWORD)
			{
				return true;
			}
		}else
		{
			return false;
		}
		return false;
		
	}

	@EventHandler
	public void onAttack(EntityDamageByEntityEvent event)
	{
		if(event.isCancelled())
		{
			return;
		}
		Entity e = event.getDamager();
		if(!(event.getEntity() instanceof LivingEntity))
		{
			return;
		}

		if(event.isCancelled())
		{
			return;
		}
		if(e instanceof Player)
		{
			Player p = (Player)e;
			int str = plugin.getStatValue(p, "str");
			int dex = plugin.getStatValue(p, "dex");
			if(plugin.isValidWorld(p.getWorld()))
			{
				// str/3 uses integer division before widening to double, so str 20 gives 6.0, not
				// 6.67.
				double damage = str/3;
				if(plugin.skill.getInt(p.getUniqueId().toString())==1 && isArmed(p))
				{
					if(!plugin.antispam)
					{
						// This message reports only the strength bonus, because the waltz bonus is
						// added after it is sent.
						p.sendMessage(ChatColor.BLUE+"You do " + damage + " more damage!");
					}
					if(plugin.reas.getBoolean(p.getUniqueId().toString()+".weaponsmaster.waltz"))
					{
						// Waltz adds dex/5, also truncated: dex 24 adds 4.
						damage = damage + (dex/5);
						if(!plugin.antispam)
						{
							p.sendMessage(ChatColor.BLUE+"You did "+dex/5+" extra damage"); 
						}

					}

					event.setDamage(damage+event.getDamage());
					if(plugin.reas.getBoolean(p.getUniqueId().toString()+".weaponsmaster.weapons-forger"))
					{
						// Weapons-forger sets the held sword's durability to 0 on each hit, so the
						// weapon stays undamaged.
						p.getItemInHand().setDurability((short) 0);

					}
				}  
			}
		}  
	}

	@EventHandler
	public void onFireDamage(EntityDamageEvent event)
	{
		if(event.isCancelled())
		{
			return;
		}
		if(event.getEntity() instanceof Player)
		{
			Player p = (Player)event.getEntity();
			if(plugin.isValidWorld(p.getWorld()))
			{
				if(plugin.skill.getInt(p.getUniqueId().toString())==1)
				{
					if(event.getCause() == DamageCause.FIRE_TICK)
					{
						// Only fire-tick damage is doubled; direct FIRE damage is left as is.
						event.setDamage(event.getDamage()*2);
					}     		  
				}    	  
			}
		}
	}

	/**
	 * Arrows and all other damagers go down separate branches. Parry and dodge apply only to
	 * non-arrow hits, while reflect applies only to arrows.
	 */
	@EventHandler
	public void onTakeDamage(EntityDamageByEntityEvent event)
	{
		if(event.isCancelled())
		{
			return;
		}
		if(event.getEntity() instanceof Player)
		{
			Player p = (Player)event.getEntity();
			int str = plugin.getStatValue(p, "str");
			int dex = plugin.getStatValue(p, "dex");
			if(plugin.isValidWorld(p.getWorld()))
			{
				if(!(event.getDamager() instanceof Arrow))
				{
					if(plugin.skill.getInt(p.getUniqueId().toString())==1)
					{
						if(plugin.reas.getBoolean(p.getUniqueId().toString()+".weaponsmaster.parry") && p.isBlocking())
						{
							// The multiplier is floored at 0.5: str 3 gives 0.7, while any str of
							// 5 or more gives 0.5, halving the hit.
							double parrymulti = 1-str/10.0;
							if(parrymulti < 0.5)
							{
								parrymulti=0.5;
							}
							event.setDamage(event.getDamage()*parrymulti);
							p.sendMessage(ChatColor.BLUE+"Opponent parried!");

						}
						if(plugin.reas.getBoolean(p.getUniqueId().toString()+".weaponsmaster.dodge"))
						{
							Random random = new Random();
							// Dodge chance is dex percent, capped at 50. 1+nextInt(100) spans 1 to
							// 100, so dex 30 dodges when the roll is 30 or less, a 30% chance.
							int chance = dex;
							if(chance>50)
							{
								chance = 50;
							}
							if(1+random.nextInt(100)<=chance)
							{
								event.setCancelled(true);
								p.sendMessage(ChatColor.BLUE+"Attack dodged!");
								if(event.getDamager() instanceof Player)
								{
									Player damager = (Player)event.getDamager();
									damager.sendMessage(ChatColor.RED+"Your attack missed!");
								}
							}

						}
					}   
				}else{
					if(event.getDamager() instanceof Arrow)
					{
						if(plugin.skill.getInt(p.getUniqueId().toString())==1)
						{
							if(plugin.reas.getBoolean(p.getUniqueId().toString()+".weaponsmaster.reflect") && p.isBlocking())
							{
								// Reflect zeroes the arrow's damage but leaves the event
								// uncancelled.
								event.setDamage(0);
								p.sendMessage(ChatColor.BLUE+"Arrow deflected!");
							}   
						}  
					}     	  
				}
			}
		}
	}



}
