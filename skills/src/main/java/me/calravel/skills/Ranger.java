/*
 * Applies the ranger class's effects to players whose stored skill value is 2, and only in worlds
 * that plugin.isValidWorld accepts. Each handler reads the player's UUID-keyed perk flags under
 * "<uuid>.ranger.*" from plugin.reas. Two string-keyed Cooldown entries link the handlers.
 * Attacking a mob starts "cd", which onTarget checks before cancelling mob targeting. A nearby
 * player starts "invis", which onTick checks before granting invisibility again.
 */
package me.calravel.skills;

import java.util.List;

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

public class Ranger implements Listener{



	public SkillsPlugin plugin;	
	public Ranger(SkillsPlugin plugin)
	{
		this.plugin = plugin;
	}


	/**
	 * Runs on every move, so a sprinting ranger gets the speed effect again each time. The
	 * gotta-go-fast perk chooses amplifier 2 (Speed III) over amplifier 1 (Speed II).
	 */
	@EventHandler
	public void onSprint(PlayerMoveEvent event)
	{
		Player p = event.getPlayer();
		if(plugin.isValidWorld(p.getWorld()))
		{
			PotionEffect badspeed = new PotionEffect(PotionEffectType.SPEED, 999999, 1);
			PotionEffect speed = new PotionEffect(PotionEffectType.SPEED, 999999, 2);
			if(p.isSprinting())
			{

				// Sprinting players with any other skill value keep whatever effects they already
				// had.
				if(plugin.skill.getInt(p.getUniqueId().toString())==2)
				{
					if(plugin.reas.getBoolean(p.getUniqueId().toString()+".ranger.gotta-go-fast"))
					{
						p.addPotionEffect(speed);
					}else{
						p.addPotionEffect(badspeed);
					}    		  
				}
			}else
			{
				// Only a ranger's sprint speed ends when the player moves without sprinting.
				if(plugin.skill.getInt(p.getUniqueId().toString())==2 && p.hasPotionEffect(PotionEffectType.SPEED))
				{
					p.removePotionEffect(PotionEffectType.SPEED);
				}
			}
		}
	}



	public Cooldown cooldown;

	/**
	 * Shares the "cd" cooldown key with onTarget, and the 30-second message matches the length
	 * passed to Cooldown.
	 */
	@EventHandler
	public void onAttack(EntityDamageByEntityEvent event)
	{
		if(event.isCancelled())
		{
			return;
		}
		try{
			Entity e = event.getDamager();
			if(!(event.getEntity() instanceof LivingEntity))
			{
				return;
			}

			LivingEntity victim = (LivingEntity) event.getEntity();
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
					if(plugin.skill.getInt(p.getUniqueId().toString())==2)
					{
						// Duration is in ticks at 20 per second: dex 30 gives (30/2)*20 = 300
						// ticks, or 15 seconds. Potency is a zero-based amplifier: str 45 gives
						// 45/20 = 2, which is level III.
						int timer = ((dex/2)*20);
						int potency = str/20;
						PotionEffect poison = new PotionEffect(PotionEffectType.POISON, timer, potency);
						PotionEffect wither = new PotionEffect(PotionEffectType.WITHER, timer, potency);
						// Noxius-venom swaps the poison for wither, using the same duration and
						// amplifier.
						if(plugin.reas.getBoolean(p.getUniqueId().toString()+".ranger.noxius-venom"))
						{
							if(!plugin.antispam)
							{
								p.sendMessage(ChatColor.DARK_AQUA + "Victim Noxiusly Poisoned!");
							}
							victim.addPotionEffect(wither);
						}else{
							if(!plugin.antispam)
							{
								p.sendMessage(ChatColor.DARK_AQUA + "Victim Poisoned!");
							}
							victim.addPotionEffect(poison);
						}  

						if(plugin.reas.getBoolean(p.getUniqueId().toString()+".ranger.unseen-threat"))
						{
							// Light levels run 0 to 15, so the bonus applies only at light 9 or
							// below. At light 2 with str 25, extradarkdmg is 13, and extradmg is
							// 13/2 = 6 plus 25/5 = 5, giving 11.
							int extradarkdmg = (15 - p.getLocation().getBlock().getLightLevel());
							if(extradarkdmg>5)
							{

								int extradmg = ((int)Math.floor(extradarkdmg/2))+(str/5);
								event.setDamage(event.getDamage()+extradmg);
								if(!plugin.antispam)
								{
									p.sendMessage(ChatColor.BLUE+"The darkness empowers you, you dealt " + extradmg + " more damage.");
								}
							}
						}
						// Hitting another player leaves neutrality untouched. Any non-player
						// victim restarts the 30-count "cd" cooldown on every hit, while the
						// warning is shown only when no cooldown was active.
						if(!(victim instanceof Player))
						{
							if(plugin.reas.getBoolean(p.getUniqueId().toString()+".ranger.neutrality")){
								if(!Cooldown.isInCooldown(p.getUniqueId(), "cd")){
									p.sendMessage(ChatColor.RED+"By attacking a mob, your neutrality has been disabled for 30 seconds");
								}
								Cooldown c = new Cooldown(p.getUniqueId(), "cd", 30);
								c.start();
							}
						}
					}
				}
			}
		}catch(NullPointerException e){}
	}

	/**
	 * Every ranger damage source except fire, fire ticks and direct entity attacks takes 2 extra
	 * damage.
	 */
	@EventHandler
	public void onDamage(EntityDamageEvent event)
	{
		if(event.isCancelled())
		{
			return;
		}
		Entity e = event.getEntity();
		if(e instanceof Player)
		{
			Player p =(Player)e;
			if(plugin.isValidWorld(p.getWorld()))
			{
				if(plugin.skill.getInt(p.getUniqueId().toString())==2)
				{
					if(event.getCause() != DamageCause.FIRE && event.getCause() != DamageCause.FIRE_TICK && event.getCause() != DamageCause.ENTITY_ATTACK)
					{
						double damagedealt = event.getDamage();
						event.setDamage(damagedealt+2);
					}     		  
				}
			}   	  
		}
	}

	/**
	 * Dusk-mist toggles on the light level of the player's block each time they move. Above 7,
	 * invisibility and night vision are stripped. At 7 or below, both are reapplied, but
	 * invisibility only while no "invis" cooldown is running.
	 */
	@EventHandler
	public void onTick(PlayerMoveEvent event)
	{

		Player p = event.getPlayer();
		if(plugin.isValidWorld(p.getWorld()))
		{	
			if(plugin.skill.getInt(p.getUniqueId().toString())==2)
			{
				if(plugin.reas.getBoolean(p.getUniqueId().toString()+".ranger.dusk-mist"))
				{					
					if(p.getLocation().getBlock().getLightLevel() > 7)
					{
						if(p.hasPotionEffect(PotionEffectType.INVISIBILITY))
						{
							p.sendMessage(ChatColor.RED+"The light burns out your invisibility!");
							p.removePotionEffect(PotionEffectType.INVISIBILITY);
						}
						if(p.hasPotionEffect(PotionEffectType.NIGHT_VISION))
						{
							p.removePotionEffect(PotionEffectType.NIGHT_VISION);
							p.sendMessage(ChatColor.RED+"The light blinds your nocturnal vision!");

						}
					}else
					{
						PotionEffect invis = new PotionEffect(PotionEffectType.INVISIBILITY, 999999, 0);
						PotionEffect nightie = new PotionEffect(PotionEffectType.NIGHT_VISION, 999999, 0);
						// The fade message is held back while invisibility is already active or
						// blocked by the cooldown, so it only marks a real change.
						if(!p.hasPotionEffect(PotionEffectType.INVISIBILITY) && !Cooldown.isInCooldown(p.getUniqueId(), "invis"))
						{
							p.sendMessage(ChatColor.BLUE+"You fade into the darkness...");
						}
						if(!p.hasPotionEffect(PotionEffectType.NIGHT_VISION))
						{
							p.sendMessage(ChatColor.BLUE+"Your vision is empowered");
						}
						if(!Cooldown.isInCooldown(p.getUniqueId(), "invis"))
						{
							p.addPotionEffect(invis);
						}
						p.addPotionEffect(nightie);
					}


					// The search reaches 2 blocks on each axis. The first player found strips
					// invisibility and starts the 10-count "invis" cooldown. The handler then
					// returns, so further players are not checked.
					List <Entity> entitylist = p.getNearbyEntities(2, 2, 2);
					for(int t = 0;t < entitylist.size();t++)
					{
						if(entitylist.get(t).getType()==EntityType.PLAYER)
						{
							if(p.hasPotionEffect(PotionEffectType.INVISIBILITY))
							{
								p.sendMessage(ChatColor.RED+"Your invisibility has been pierced by a nearby player! Invisibility has been disabled for 10 seconds!");

							}
							p.removePotionEffect(PotionEffectType.INVISIBILITY);
							Cooldown c = new Cooldown(p.getUniqueId(), "invis", 10);
							c.start();

							return;
						}
					}

				}
			}
		}
	}

	/**
	 * Mobs cannot lock onto a neutral ranger until an attack on a mob starts the "cd" cooldown.
	 */
	@EventHandler
	public void onTarget(EntityTargetEvent event)
	{
		if(event.isCancelled())
		{
			return;
		}
		if(event.getTarget() instanceof Player)
		{
			Player p = (Player)event.getTarget();
			if(plugin.isValidWorld(p.getWorld()))
			{
				if(plugin.skill.getInt(p.getUniqueId().toString())==2)
				{
					if(plugin.reas.getBoolean(p.getUniqueId().toString()+".ranger.neutrality")){
						if(!Cooldown.isInCooldown(p.getUniqueId(), "cd")){
							event.setCancelled(true);
						}
					}
				}
			}
		}
	}

}
