/*
 * Applies the effects of named equipment items, which it reads as a string list from plugin.equip
 * keyed by the player's UUID string. Health regain, movement, damage, lethal hits and kills each
 * run their own handler, and each handler checks that list for the items it cares about. Timed
 * effects go through Cooldown entries keyed by UUID and a name such as "ragor" or "sceptor". The
 * gem shield spans two handlers: onMove raises a per-player flag and onAttack spends it. Soul
 * counts kept in plugin.soul grow on kills and raise the Blade's damage.
 */
package me.calravel.skills;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Equipment implements Listener
{
	public SkillsPlugin plugin;
	/**
	 * Per-player gem shield flag keyed by player name: onMove sets it true when the "banshee"
	 * cooldown is free, and the next hit taken in onAttack clears it and cancels that hit.
	 */
	HashMap<String, Boolean> gemShield = new HashMap<String, Boolean>();
	 ArrayList<UUID> enraged = new ArrayList<UUID>();
	public Equipment(SkillsPlugin plugin)
	{
		this.plugin = plugin;
	}
	
	@EventHandler
	public void onHeal(EntityRegainHealthEvent event)
	{
		if(event.getEntity() instanceof Player)
		{
			Player p = (Player)event.getEntity();
			// Only natural regeneration from a full food bar is doubled, and getList is checked
			// first so players with no equipment entry are skipped; a 1-point regen tick becomes
			// 2.
			if(event.getRegainReason() == EntityRegainHealthEvent.RegainReason.SATIATED && plugin.equip.getList(p.getUniqueId().toString()) != null)
			{
				List<String> list = plugin.equip.getStringList(p.getUniqueId().toString());
				if(list.contains("Savoury Pork"))
				{
					double healamt = event.getAmount();
					event.setAmount(healamt*2);
				}
			}
		}
	}
	
	/**
	 * Alerts a mover who carries Ragor's Eye to other players inside the box getNearbyEntities
	 * spans, which reaches 50 blocks out from the player on each axis.
	 */
	@EventHandler
	public void onMoves(PlayerMoveEvent event)
	{
		Player p = event.getPlayer();
		List<String> list = plugin.equip.getStringList(p.getUniqueId().toString());
		if(list.contains("Ragor's Eye"))
		{
			List<Entity> elist = p.getNearbyEntities(50, 50, 50);
			for(Entity e : elist)
			{
				if(e instanceof Player)
				{
					Player intruder = (Player) e;
					// The "ragor" cooldown is shared with onMove, so one alert per cooldown period
					// is sent whichever side of the meeting sets it off; starting it here means
					// later players in the same loop find it active.
					if(!Cooldown.isInCooldown(p.getUniqueId(), "ragor"))
					{
					p.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "[Ragor's Eye]: " + intruder.getName() + " is nearby!");
					p.playSound(p.getLocation(), Sound.AMBIENCE_THUNDER, 10, 1);
					Cooldown c = new Cooldown(p.getUniqueId(), "ragor", 30);
					c.start();
					}
				}
			}
		}
	}
	
	/**
	 * Runs on every move of any player: first it reports the mover to nearby carriers of Ragor's
	 * Eye, then it refreshes the mover's own Sphere of Sunlight and gem shield.
	 */
	@EventHandler
	public void onMove(PlayerMoveEvent event)
	{
		Player intruder = event.getPlayer();
		// Seeds the flag as false so the later == false test and onAttack's lookup find a value
		// for this name.
		if(gemShield.get(intruder.getName()) == null)
		{
			gemShield.put(intruder.getName(), false);
		}
		List<Entity> elist = intruder.getNearbyEntities(50, 50, 50);
		for(Entity e : elist)
		{
			if(e instanceof Player)
			{
				Player p = (Player) e;
				List<String> list = plugin.equip.getStringList(p.getUniqueId().toString());
				if(list.contains("Ragor's Eye") && !Cooldown.isInCooldown(p.getUniqueId(), "ragor"))
				{
						p.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "[Ragor's Eye]: " + intruder.getName() + " is nearby!");
						Cooldown c = new Cooldown(p.getUniqueId(), "ragor", 30);
						p.playSound(p.getLocation(), Sound.AMBIENCE_THUNDER, 10, 1);
						c.start();
				}
			}
		}
		List<String> list = plugin.equip.getStringList(intruder.getUniqueId().toString());
		if(list.contains("Sphere of Sunlight") && !Cooldown.isInCooldown(intruder.getUniqueId(), "sphere"))
		{
			// Amplifier 0 with a near-endless tick duration; the 180-length "sphere" cooldown sets
			// how often it is reapplied while the player moves.
			PotionEffect shield = new PotionEffect(PotionEffectType.ABSORPTION, 999999, 0);
			intruder.addPotionEffect(shield);
			intruder.sendMessage(ChatColor.GOLD + "Shield refreshed.");
			Cooldown c = new Cooldown(intruder.getUniqueId(), "sphere", 180);
			c.start();
		}
		
		if(list.contains("Gem encrusted Emerald") && !Cooldown.isInCooldown(intruder.getUniqueId(), "banshee"))
		{
			// The flag is raised only while it is down and the cooldown is free, so after onAttack
			// spends a shield it returns on the first move once the 300-length "banshee" cooldown
			// ends.
			if(gemShield.get(intruder.getName()) == false)
			{
				Cooldown c = new Cooldown(intruder.getUniqueId(), "banshee", 300);
				c.start();
				gemShield.put(intruder.getName(), true);
				intruder.sendMessage(ChatColor.DARK_PURPLE + "Your gem shield is active!");
			}
		}
	}
	
	/**
	 * Attacker bonuses are added first and the victim's reductions below then scale that total, so
	 * in a fight between two players the Ancient Totem also cuts the Sabre and Blade bonuses.
	 */
	@EventHandler
	public void onAttack(EntityDamageByEntityEvent event)
	{
		if(event.getDamager() instanceof Player)
		{
			Player p = (Player)event.getDamager();
			List<String> list = plugin.equip.getStringList(p.getUniqueId().toString());
			if(list.contains("Scarred Sabre"))
			{
				// The bonus equals missing health: with max 20 at 8 health the hit gains 12.
				double extradmg = p.getMaxHealth() - p.getHealth();
				event.setDamage(event.getDamage() + extradmg);
			}
			if(list.contains("Hunter's Machette") && !(event.getEntity() instanceof Player))
			{
				event.setDamage(event.getDamage() + 2);
			}
			if(list.contains("Blade of Agonising Howls"))
			{
				int soulcount = plugin.soul.getInt(p.getUniqueId().toString());
				// Integer division happens before floor: 450 souls give 4, 600 to 699 give 6, and
				// 700 or more take the fixed 6 branch below.
				double extradamage = Math.floor(soulcount / 100);
				if(extradamage <= 6)
				{
					event.setDamage(event.getDamage() + extradamage);
					if(!plugin.antispam)
					{
					p.sendMessage(ChatColor.AQUA + "You deal an additional " + extradamage + " creepy soul damage!");
					}
				}
				else
				{
					event.setDamage(event.getDamage() + 6);
					if(!plugin.antispam)
					{
					p.sendMessage(ChatColor.AQUA + "You deal an additional 6 creepy soul damage!");
					}
				}
			}
		}
		if(event.getEntity() instanceof Player)
		{
			Player p = (Player)event.getEntity();
			List<String> list = plugin.equip.getStringList(p.getUniqueId().toString());
			if(list.contains("Ancient Totem"))
			{
				int currlevel = plugin.levels.getInt(p.getUniqueId().toString());
				// Neutralises a percent of the hit equal to the level, limited to 10%–50%. For
				// example, level 30 takes 70% of the hit.
				if(currlevel < 50 && currlevel > 10)
				{
					event.setDamage(event.getDamage() * (1 - (double)(10+(currlevel-10))/100));
				}
				else if(currlevel <=10)
				{
					event.setDamage(event.getDamage() * 0.9);
				}
				else if(currlevel >=50)
				{
					event.setDamage(event.getDamage() * 0.5);
				}
			}
			if(list.contains("Regrowing Weed"))
			{
				double currhp = p.getHealth();
				// Heals 1 per hit taken, capped at a flat 20 rather than at getMaxHealth.
				if(currhp + 1 <= 20)
				{
					p.setHealth(currhp+1);
				}
				else
				{
					p.setHealth(20);
				}
			}
			try {
			if(list.contains("Gem encrusted Emerald"))
			{
				double damage = event.getDamage();
				// Takes 10% off and then floors: a hit of 7 becomes 6.3 and then 6.
				damage = Math.floor(damage * 0.90);
				event.setDamage(damage);
				if(gemShield.get(p.getName()) != null)
				{
					if(gemShield.get(p.getName()) == true)
					{
						gemShield.put(p.getName(), false);
						// A raised shield cancels the whole hit and is then spent.
						event.setCancelled(true);
						p.sendMessage(ChatColor.DARK_PURPLE + "Your gem shield is inactive!");
					}
				}
			}
			}
			catch(NullPointerException e)
			{
				
			}
		}
	}
	
	/**
	 * HIGHEST priority with ignoreCancelled lets this handler see the damage after lower-priority
	 * handlers, such as onAttack and Juggernaut's reductions, and skip hits they cancelled.
	 */
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void PlayerDamageReceive(EntityDamageEvent e)
	{
		if(e.getEntity() instanceof Player)
		{
			Player damaged = (Player)e.getEntity();
			// Only a hit that would kill, as the other handlers left it, triggers the revive: a
			// death event comes too late to stop the death.
			if(e.getFinalDamage() >= damaged.getHealth())
			{
				List<String> list = plugin.equip.getStringList(damaged.getUniqueId().toString());
				if(list.contains("Sceptor of Impending Doom"))
				{
					if(!Cooldown.isInCooldown(damaged.getUniqueId(), "sceptor"))
					{
						String w = damaged.getWorld().getName();
						// Worlds listed under sceptor-disabled-worlds in the config never revive,
						// and a revive waits on a 300-length "sceptor" cooldown.
						if(!plugin.getConfig().getStringList("sceptor-disabled-worlds").contains(w))
						{
							Location loc = damaged.getLocation();
							// Zeroing the damage keeps the player alive; health is then set to 10,
							// and blindness and speed at amplifier 1 last 60 ticks, three seconds.
							e.setDamage(0);
							damaged.playSound(damaged.getLocation(), Sound.WITHER_DEATH, 3, 3);
							damaged.teleport(loc);
							damaged.setHealth(10);
							PotionEffect blind = new PotionEffect(PotionEffectType.BLINDNESS, 60, 1);
							damaged.addPotionEffect(blind);
							PotionEffect speed = new PotionEffect(PotionEffectType.SPEED, 60, 1);
							damaged.addPotionEffect(speed);
							damaged.sendMessage(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "[Sceptor of impending Doom]: Exact your revenge!");
							Cooldown c = new Cooldown(damaged.getUniqueId(), "sceptor", 300);
							c.start();
						}
					}				
				}
			}
		}
	}
	
	@EventHandler
	public void onEntityDeath(EntityDeathEvent event)
	{
		// Runs only for kills credited to a player; the killer's equipment is read once for both
		// the heal and the soul count.
		if(event.getEntity().getKiller() != null && event.getEntity().getKiller() instanceof Player)
		{
			Player p = event.getEntity().getKiller();
			List<String> list = plugin.equip.getStringList(p.getUniqueId().toString());
			if(event.getEntity() instanceof Player)
			{
				// Player kills heal 10 and fill food to 20, other kills heal 2; both cap health at
				// a flat 20, and the message states the full amount even when capped.
				if(list.contains("Bloodied Glass Gillotine"))
				{
					double currhp = p.getHealth();
					if(currhp + 10 <= 20)
					{
						p.setHealth(currhp+10);
						p.setFoodLevel(20);
						p.sendMessage(ChatColor.GREEN + "[Blooded Glass Gillotine]: You healed for 10 health!");
					}
					else
					{
						p.setHealth(20);
						p.setFoodLevel(20);
						p.sendMessage(ChatColor.GREEN + "[Blooded Glass Gillotine]: You healed for 10 health!");
					}
				}
			}
			else
			{
				if(list.contains("Bloodied Glass Gillotine"))
				{
					double currhp = p.getHealth();
					if(currhp + 2 <= 20)
					{
						p.setHealth(currhp+2);
						p.sendMessage(ChatColor.GREEN + "[Blooded Glass Gillotine]: You healed for 2 health!");
					}
					else
					{
						p.setHealth(20);
						p.sendMessage(ChatColor.GREEN + "[Blooded Glass Gillotine]: You healed for 2 health!");
					}
				}
			}
			if(list.contains("Blade of Agonising Howls"))
			{
				int currsoulsnow = plugin.soul.getInt(p.getUniqueId().toString());
				// Every kill with the Blade adds one soul and writes the soul store at once, which
				// feeds the damage bonus in onAttack.
				plugin.soul.set(p.getUniqueId().toString(), currsoulsnow+1);
				plugin.saveSouls();
			}
		}
	}
}
