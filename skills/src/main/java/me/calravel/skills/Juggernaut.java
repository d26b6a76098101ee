/*
 * Applies the Juggernaut skill to players whose plugin.skill value is 5 in a world
 * plugin.isValidWorld accepts, with perks switched on by booleans under the player's
 * ".juggernaut." keys in plugin.reas. Incoming hits are cut by the def stat, explosions by level,
 * and falls are cancelled. Moving keeps harmful effects stripped and grants health boost and
 * periodic healing from the str stat. Outgoing hits are capped at 6 unless an axe is held. Both
 * EntityDamageByEntityEvent handlers run at default priority, so Equipment's HIGHEST revive check
 * sees what they leave.
 */
package me.calravel.skills;

import org.bukkit.ChatColor;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Juggernaut implements Listener
{
	public SkillsPlugin plugin;
	public Cooldown cooldown;
	public Juggernaut(SkillsPlugin plugin)
	{
		this.plugin = plugin;
	}
	
	@EventHandler
	public void onDamage(EntityDamageByEntityEvent event)
	{
		Entity e = event.getEntity();
		if(e instanceof Player)
		{
			Player p = (Player)e;
			// def/3 is subtracted flat; the double drives the math and the truncated int appears
			// only in the message, so def 31 removes 10.33 but reports 10.
			int def = plugin.getStatValue(p, "def");
			if(plugin.isValidWorld(p.getWorld()) && plugin.skill.getInt(p.getUniqueId().toString()) == 5)
			{
				if(plugin.reas.getBoolean(p.getUniqueId().toString() + ".juggernaut.iron-skin") == false)
				{
					 double dmgreduc = ((double)def/3);
					 int dmgreducs = (def/3);
					 double damagedealt = event.getDamage();
					 // A hit no larger than the reduction is zeroed: def 30 stops any hit of 10 or
					 // less.
					 if(damagedealt <= dmgreduc)
					 {
						 event.setDamage(0);
						 if(plugin.antispam == false)
						 {
							 p.sendMessage(ChatColor.BLUE + "Damage nullified by " + dmgreducs);
						 }
					 }
					 else if(damagedealt > dmgreduc)
					 {
						 event.setDamage(damagedealt - dmgreduc);
						 if(plugin.antispam == false)
						 {
							 p.sendMessage(ChatColor.BLUE + "Damage reduced by " + dmgreducs);
						 }
					 }
				}
				else
				{
					 // Iron skin first takes off def/5 percent (integer division, capped at 40)
					 // and floors, then applies the same flat cut: def 30 turns a 20 hit into
					 // floor(18.8) = 18, then 18 - 10 = 8.
					 double multiple = def/5;
					 if(multiple > 40)
					 multiple = 40;
					 event.setDamage(Math.floor(event.getDamage() * (1-(multiple/100))));
					 if(plugin.antispam == false)
						 p.sendMessage(ChatColor.BLUE + "Damage reduced by " + multiple + "%.");
					 double dmgreduc = ((double)def/3);
					 int dmgreducs = (def/3);
					 double damagedealt = event.getDamage();
					 if(damagedealt <= dmgreduc)
					 {
						 event.setDamage(0);
						 if(plugin.antispam == false)
						 {
							 p.sendMessage(ChatColor.BLUE + "Damage nullified by " + dmgreducs);
						 }
					 }
					 else if(damagedealt > dmgreduc)
					 {
						 event.setDamage(damagedealt - dmgreduc);
						 if(plugin.antispam == false)
						 {
							 p.sendMessage(ChatColor.BLUE + "Damage reduced by " + dmgreducs);
						 }
					 }
				}
			
			}
		}
	}
	@EventHandler
	public void onExplosionDamage(EntityDamageEvent event)
	{
		Entity e = event.getEntity();
		if(e instanceof Player)
		{
			Player p = (Player)e;
			if(plugin.isValidWorld(p.getWorld()) && plugin.skill.getInt(p.getUniqueId().toString()) == 5)
			{
				if(event.getCause() == EntityDamageEvent.DamageCause.ENTITY_EXPLOSION)
				{
					// Explosion reduction reads the player's level (plugin.levels) rather than def.
					// Damage never drops below 1.
					double dmgreduc = plugin.levels.getInt(p.getUniqueId().toString());
					double damagedealt = event.getDamage();
					if(!(damagedealt <= dmgreduc))
					{
						event.setDamage(Math.max(1, damagedealt - dmgreduc));
					}
					else if(damagedealt <= dmgreduc)
					{
							event.setDamage(1);
					}
				}
				else if(event.getCause() == EntityDamageEvent.DamageCause.FALLING_BLOCK || event.getCause() == EntityDamageEvent.DamageCause.FALL)
				{
					// The repeated skill check matches the outer one, so only the
					// environmental-immunity flag decides whether falls and falling blocks are
					// cancelled.
					if(plugin.skill.getInt(p.getUniqueId().toString()) == 5 && plugin.reas.getBoolean(p.getUniqueId().toString() + ".juggernaut.environmental-immunity") == true)
					{
						event.setCancelled(true);
					}
				}
				// Runs for every damage cause, not only the two above, so any hit taken also
				// strips these effects.
				if(plugin.reas.getBoolean(p.getUniqueId().toString() + ".juggernaut.unstoppable") == true)
				{
			        p.removePotionEffect(PotionEffectType.POISON);
			        p.removePotionEffect(PotionEffectType.SLOW);
			        p.removePotionEffect(PotionEffectType.WITHER);
			        p.removePotionEffect(PotionEffectType.BLINDNESS);
			        p.removePotionEffect(PotionEffectType.CONFUSION);
			        p.removePotionEffect(PotionEffectType.HARM);
			        p.removePotionEffect(PotionEffectType.HUNGER);
				}
			}
		}
	}
	
	@EventHandler
	public void onMove(PlayerMoveEvent event)
	{
		Player p = event.getPlayer();
		if(plugin.isValidWorld(p.getWorld()) && plugin.skill.getInt(p.getUniqueId().toString()) == 5)
		{
			if(plugin.reas.getBoolean(p.getUniqueId().toString() + ".juggernaut.unstoppable") == true)
			{
		        p.removePotionEffect(PotionEffectType.POISON);
		        p.removePotionEffect(PotionEffectType.SLOW);
		        p.removePotionEffect(PotionEffectType.WITHER);
		        p.removePotionEffect(PotionEffectType.BLINDNESS);
		        p.removePotionEffect(PotionEffectType.CONFUSION);
		        p.removePotionEffect(PotionEffectType.HARM);
		        p.removePotionEffect(PotionEffectType.HUNGER);
			}
			int str = plugin.getStatValue(p, "str");
			if(plugin.reas.getBoolean(p.getUniqueId().toString() + ".juggernaut.willpower") == true)
			{
					// The amplifier is str/10/2 with integer division: str 45 gives 4/2 = 2, and
					// the effect is reapplied on every move.
					PotionEffect willpower = new PotionEffect(PotionEffectType.HEALTH_BOOST, 999999, str/10/2);
					p.addPotionEffect(willpower);
			}
			if(plugin.reas.getBoolean(p.getUniqueId().toString() + ".juggernaut.perseverance") == true && !Cooldown.isInCooldown(p.getUniqueId(), "perseverance"))
			{
					// Perseverance heals str/20 (str 45 heals 2, str below 20 heals nothing) up to
					// max health, then waits on a 1-length cooldown before a later move can heal
					// again.
					if(p.getHealth() + str/20 < p.getMaxHealth())
					{
						p.setHealth(p.getHealth() + str/20);
						Cooldown c = new Cooldown(p.getUniqueId(), "perseverance", 1);
						c.start();
					}
					else
					{
						p.setHealth(p.getMaxHealth());
						Cooldown c = new Cooldown(p.getUniqueId(), "perseverance", 1);
						c.start();
					}
			}

		}
	}
	@EventHandler
	public void onAttack(EntityDamageByEntityEvent event)
	{
		// A cancelled hit returns early, so it is neither capped nor reported.
		if(event.isCancelled())
		{
			return;
		}
	    Entity e = event.getDamager();
		if(e instanceof Player)
		{
			Player p = (Player)e;
			if(plugin.isValidWorld(p.getWorld()) && plugin.skill.getInt(p.getUniqueId().toString()) == 5)
			{
				// Matches material names ending in _AXE, so DIAMOND_AXE is exempt while
				// DIAMOND_PICKAXE is capped.
				if(!p.getItemInHand().getType().toString().endsWith("_AXE"))
				{
					double damagedealt = event.getDamage();
					if(damagedealt > 6)
					{
						// The cap applies to every target, player or not, and the message is sent
						// regardless of plugin.antispam.
						event.setDamage(6);
						p.sendMessage(ChatColor.RED + "Your damage cannot exceed 6 (3 hearts)!");
					}
				}
			}
		}
	}
}
