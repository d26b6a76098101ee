/*
 * Applies the effects of named equipment items, read per player as a string list from plugin.equip
 * under the player's name, by reacting to Bukkit heal, move, damage and death events. Most effects
 * are gated by Cooldown entries keyed by the player's UUID and an item-specific key. The gemShield
 * map is the only state held here: onMove arms it and onAttack spends it. Proximity alerts for
 * "Ragor's Eye" come from two move handlers. One looks from the moving wearer and one from the
 * moving intruder, and both share one cooldown.
 */
package me.calravel.random;

import me.calravel.skills.Cooldown;
import me.calravel.skills.SkillsPlugin;

import java.util.HashMap;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Equipment implements Listener {
	public SkillsPlugin plugin;
	// Whether a player's gem shield is currently active
	HashMap<String, Boolean> gemShield = new HashMap<String, Boolean>();
	public  Equipment(SkillsPlugin plugin) {
		this.plugin = plugin;
		}
	@EventHandler
	public void onHeal(EntityRegainHealthEvent event) {
		if(event.getEntity() instanceof Player) {
			Player p = (Player) event.getEntity();
			
			// Only regeneration from a full food bar qualifies, and the bonus doubles it, so 1.0
			// healed becomes 2.0.
			if(event.getRegainReason() == EntityRegainHealthEvent.RegainReason.SATIATED) {
				if(plugin.equip.getList(p.getName()) != null) {
					List<String> list = plugin.equip.getStringList(p.getName());
					if(list.contains("Savoury Pork")) {
						double healamt = event.getAmount();
						event.setAmount(healamt * 2.0D);
					} 
				}
			}
		}
	}
	@EventHandler
	public void onMoves(PlayerMoveEvent event) {
		Player p = event.getPlayer();
		List<String> list = plugin.equip.getStringList(p.getName());
		if(list.contains("Ragor's Eye")) {
			List<Entity> elist = p.getNearbyEntities(50.0D, 50.0D, 50.0D);
			for(Entity e : elist) {
				if(e instanceof Player) {
					Player intruder= (Player) e;
					// Shares the "ragor" key with onMove, so an alert raised from either direction
					// silences the wearer's alerts for the 30-long cooldown.
					if(!Cooldown.isInCooldown(p.getUniqueId(), "ragor")) {
						p.sendMessage("" + ChatColor.RED + ChatColor.BOLD + "[Ragor's Eye]: " +  
								intruder.getName() + " is nearby!");
						p.playSound(p.getLocation(), Sound.AMBIENCE_THUNDER, 10, 1);
						Cooldown c = new Cooldown(p.getUniqueId(), "ragor", 30);
						c.start();
					}
				}
				}
			}
		}
	@EventHandler
	public void onMove(PlayerMoveEvent event) {
		Player intruder = event.getPlayer();
		// Seeding false here matters because the Emerald check below unboxes the stored value with
		// !, which would fail on a missing entry.
		if(gemShield.get(intruder.getName()) == null) {
			gemShield.put(intruder.getName(), false);
		}
		// The reverse of onMoves: here the moving player is the intruder, and each nearby wearer
		// within 50 blocks on every axis is alerted.
		List<Entity> elist = intruder.getNearbyEntities(50.0D, 50.0D, 50.0D);
		for(Entity e : elist) {
			if(e instanceof Player) {
				Player p = (Player)e;
				List<String> list = plugin.equip.getStringList(p.getName());
				if(list.contains("Ragor's Eye")) {
					if(!Cooldown.isInCooldown(p.getUniqueId(), "ragor")) {
						p.sendMessage("" + ChatColor.RED + ChatColor.BOLD + "[Ragor's Eye]: " +  
								intruder.getName() + " is nearby!");
						Cooldown c = new Cooldown(p.getUniqueId(), "ragor", 30);
						p.playSound(p.getLocation(), Sound.AMBIENCE_THUNDER, 10, 1);
						c.start();
					}
				}
			}
			}
		List<String> list = plugin.equip.getStringList(intruder.getName());
		if(list.contains("Sphere of Sunlight")) {
			// An ABSORPTION level 0 effect lasting 999999 ticks is applied again each time the
			// 180-long "sphere" cooldown has run out.
			if(!Cooldown.isInCooldown(intruder.getUniqueId(), "sphere")) {
			PotionEffect shield = new PotionEffect(PotionEffectType.ABSORPTION, 999999, 0);
			intruder.addPotionEffect(shield);
			intruder.sendMessage(ChatColor.GOLD + "Shield refreshed.");
			Cooldown c = new Cooldown(intruder.getUniqueId(), "sphere", 180);
			c.start();
		}
		}
		if(list.contains("Gem encrusted Emerald")) {
			// Arms the shield only if it is not already armed; the 300-long "banshee" cooldown
			// starts at arming, not when the shield is spent.
			if(!Cooldown.isInCooldown(intruder.getUniqueId(), "banshee")) {
				if(!gemShield.get(intruder.getName())) {
					Cooldown c = new Cooldown(intruder.getUniqueId(), "banshee", 300);
					c.start();
					gemShield.put(intruder.getName(), true);
					intruder.sendMessage(ChatColor.DARK_PURPLE + "Your gem shield is active!");
				}
			}
		}
	}
	@EventHandler
	public void onAttack(EntityDamageByEntityEvent event) {
		if(event.getDamager() instanceof Player) {
			Player p = (Player) event.getDamager();
			List<String> list = plugin.equip.getStringList(p.getName());
			if(list.contains("Hunter's Machette")) {
				// The +2 bonus applies only to targets that are not players.
				if(!(event.getEntity() instanceof Player)) {
					event.setDamage(event.getDamage() + 2);
				}
			}
			if(list.contains("Blade of Agonising Howls")) {
				int soulcount = plugin.soul.getInt(p.getName());
				// soulcount/100 is integer division, so 250 souls give 2 extra and 699 give 6,
				// while 700 or more falls to the else branch, which caps the bonus at 6.
				double extradamage = Math.floor(soulcount/100);
				if(extradamage <= 6) {
					event.setDamage(event.getDamage() + extradamage);
					// The message is suppressed while plugin.antispam is true; the damage bonus
					// still applies.
					if(!plugin.antispam) {
					p.sendMessage(ChatColor.AQUA + "You deal an additional " + extradamage + " creepy soul damage!");
					}
				} else {
					event.setDamage(event.getDamage() + 6.0D);
					if(!plugin.antispam) {
					p.sendMessage(ChatColor.AQUA + "You deal an additional 6 creepy soul damage!");
					}
				}
			}
		}
		
		if(event.getEntity() instanceof Player) {
			Player p = (Player) event.getEntity();
			List<String> list = plugin.equip.getStringList(p.getName());
			if(list.contains("Regrowing Weed")) {
				double currhp = p.getHealth();
				// Heals 1 per hit taken, capped at 20, so 19.5 becomes 20.0 rather than 20.5.
				if(currhp + 1.0D <= 20.0D) {
					p.setHealth(currhp + 1.0D);
				} else {
					p.setHealth(20.0D);
				}
			}
			if(list.contains("Gem encrusted Emerald")) {
				// The 10% cut is floored, so 7 damage becomes floor(6.3) = 6. When the shield is
				// armed, the whole hit is cancelled and the shield is disarmed.
				double damage = Math.floor(event.getDamage() * 0.90);
				event.setDamage(damage);
				if(Boolean.TRUE.equals(gemShield.get(p.getName()))) {
					gemShield.put(p.getName(), false);
					event.setCancelled(true);
					p.sendMessage(ChatColor.DARK_PURPLE + "Your gem shield is inactive!");
				}
			}
		}
	}
	
	@EventHandler
	public void PlayerDamageReceive(EntityDeathEvent e) {
	   if(e.getEntity() instanceof Player) {
		   Player damaged = (Player) e.getEntity();
		   List<String> list = plugin.equip.getStringList(damaged.getName());
		   if(list.contains("Sceptor of Impending Doom")) {
			   // While "sceptor" is in cooldown nothing happens here, and the drops stay as they
			   // are.
			   if(!Cooldown.isInCooldown(damaged.getUniqueId(), "sceptor")) {
				   Location loc = damaged.getLocation();
				   // Drops are moved into the inventory and the drop list is cleared, leaving
				   // nothing on the ground. The player is then teleported to the death spot, set
				   // to 20 health and blinded for 20 ticks at level 1.
				   List<ItemStack> ilist = e.getDrops();
				   for(ItemStack i : ilist) {
					   damaged.getInventory().addItem(i);
					   damaged.updateInventory();
				   }
				   e.getDrops().clear();
				   damaged.teleport(loc);
				   damaged.setHealth(20.0D);
				   PotionEffect blind = new PotionEffect(PotionEffectType.BLINDNESS, 20, 1);
				   damaged.addPotionEffect(blind);
				   damaged.sendMessage("" + ChatColor.DARK_AQUA + ChatColor.BOLD + "[Sceptor of impending Doom]: Exact your revenge!");
				   Cooldown c = new Cooldown(damaged.getUniqueId(), "sceptor", 300);
				   c.start();
			   }
		   }
	  }
	}
	
}
