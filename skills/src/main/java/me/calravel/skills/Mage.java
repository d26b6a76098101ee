package me.calravel.skills;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Wolf;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Listener for players with skill id 3. Staff hits add damage, healing and optional effects, and
 * kills can summon a wolf or drop a nether stalk.
 */
public class Mage implements Listener {
	
	public SkillsPlugin plugin;
	
	public Mage (SkillsPlugin plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Any of the five hoes counts as a staff.
	 */
	public boolean hasStaff (Player p) {
		Material item = p.getItemInHand().getType();
		
		if (item != null) {
			// Checks if the item is a hoe
			if (item == Material.WOOD_HOE) {
				return true;
			} else if (item == Material.STONE_HOE) {
				return true;
			} else if (item == Material.IRON_HOE) {
				return true;
			} else if (item == Material.GOLD_HOE) {
				return true;
			} else if (item == Material.DIAMOND_HOE) {
				return true;
			} else {
				return false;
			}
			
		} else {
			return false;
		}
	}
	
	@EventHandler
	public void onAttack(EntityDamageByEntityEvent event) {
		
		//Check if the event is cancelled
		if (event.isCancelled()) {
			return;
		}
		
		// Only applies in valid worlds
		if (plugin.isValidWorld(event.getEntity().getWorld())) {
			
			// Stores the "Entity" type object victim in the variable called "victim"
			Entity victim = event.getEntity();
			
			// Stores the one who damaged the "victim" in the variable labeled "e"
			Entity e = event.getDamager();
			
			// Checks if the event is cancelled and if the one who damaged the victim is a player
			if(!event.isCancelled() && e instanceof Player) {
				
				// Takes variable "e" and casts it as "Player" since we don't want it to be type "Entity" anymore
				Player p = (Player) e;
				
				// Gets and stores value of the INT and DEF stats for the player
				int inte = plugin.getStatValue(p, "int");
				// Both stats go through integer division below, so only each full 5 or 10 points
				// count.
				int def = plugin.getStatValue(p, "def");
				
				if (plugin.skill.getInt(p.getUniqueId().toString()) == 3) {
					
					// inte / 5 is integer division before the floor, so 23 int gives 1 + 4 = 5
					// extra damage. For heal, 23 int heals 2, and below 10 int the quotient is 0
					// and is raised to 1.
					if (hasStaff(p) == true) {
						
						// Truedamage is how much damage it will deal
						double truedamage = Math.floor(1 + (inte / 5));
						
						// Heal is how much it will heal
						double heal = Math.floor(inte / 10);
						if (heal < 1) {
							heal = 1;
						}
						
						// Health is read once here; the heal below is capped at max health.
						double currhealth = p.getHealth();
						
						if(victim instanceof LivingEntity) {
							LivingEntity livingvic = (LivingEntity)victim;
							
							// Damage Add on
							event.setDamage(event.getDamage() + truedamage);
							
							// When antispam is true, these combat messages are suppressed.
							if (plugin.antispam == false) {
								p.sendMessage(ChatColor.BLUE + "Dealt " + truedamage + "  damage");
							}
							
							// Healing Add On
							
							if ((currhealth + heal) < p.getMaxHealth()) {
								p.setHealth(currhealth + heal);
								if (plugin.antispam == false) {p.sendMessage(ChatColor.LIGHT_PURPLE + "Healed for " + heal + " health");}
							} else {
								p.setHealth(p.getMaxHealth());
								if (plugin.antispam == false) {p.sendMessage(ChatColor.LIGHT_PURPLE + "Healed for " + heal + " health");}
								
							}
							
							// Unholy Smite
							
							if (plugin.reas.getBoolean(p.getUniqueId().toString() + ".mage.unholy-smite")) {
								
								// def / 5 is integer division, so 12 def adds 2 damage.
								event.setDamage(event.getDamage() + (def / 5));
								if (plugin.antispam == false) {p.sendMessage(ChatColor.AQUA + "Enemy smited for " + (def/5) + " damage!");}
								
							}
							
							// Slow the enemy on every hit
							if (plugin.reas.getBoolean(p.getUniqueId().toString() + ".mage.slow-down")) {
								
								// Duration in ticks is 20 + def, so 40 def slows for 60 ticks (3
								// seconds). Amplifier 1 is the second slowness level.
								PotionEffect slow = new PotionEffect(PotionEffectType.SLOW, 20 + def, 1);
								livingvic.addPotionEffect(slow);
								if (plugin.antispam == false) {p.sendMessage(ChatColor.GREEN + "Enemy slowed!");}
								
							}
						}
						
					} else {
						// Without a staff, damage drops by 3 only when the result stays above 0.
						// Hits of 3 or less are left unchanged.
						if (event.getDamage() - 3 > 0) {
							event.setDamage(event.getDamage() - 3);
							if (plugin.antispam == false) {p.sendMessage(ChatColor.RED + "Your weapon does lesser damage!");}
						}
					}
					
				}
				
			}
		}
	}
	
	@EventHandler
	public void onKill (EntityDeathEvent event) {
		
		// Stores the killed entity as variable e
		if (plugin.isValidWorld(event.getEntity().getWorld())) {
		Entity e = event.getEntity();
		
		// Location of the mob killed, store it in the location "loc" variable
		Location loc = e.getLocation();

		// Stores what killed the "e" into the variable killer
		Entity killer = event.getEntity().getKiller();
		
		//If the killer is a player
		if (killer instanceof Player) {
			
			// Casts the entity killer as Player and stores it in p 
			Player p = (Player) killer;
			
			// Pet Summon!
			if (plugin.skill.getInt(p.getUniqueId().toString()) == 3) {
				
				// Killing a wolf never summons another, so conjured wolves cannot spawn
				// replacements for each other.
				if (plugin.reas.getBoolean(p.getUniqueId().toString() + ".mage.the-summoning") && e.getType() != EntityType.WOLF) {
					
					Wolf wolf = (Wolf) p.getWorld().spawnEntity(loc, EntityType.WOLF);
					
					// Lasts a very long while
					PotionEffect death = new PotionEffect(PotionEffectType.WITHER, 99999, 2);
					// Both effects run for 99999 ticks, so the wolf keeps the wither and the speed
					// for as long as it lives.
					PotionEffect deathsurge = new PotionEffect(PotionEffectType.SPEED, 99999, 3);
					
					wolf.setAdult();
					wolf.setCustomName(ChatColor.RED + "Conjured Canine");
					wolf.setOwner(p);
					wolf.setTamed(true);
					wolf.setSitting(false);
					wolf.addPotionEffect(death);
					wolf.addPotionEffect(deathsurge);
					
				}
				
				if (plugin.reas.getBoolean(p.getUniqueId().toString() + ".mage.potion-master")) {
					p.getWorld().dropItemNaturally(loc, new ItemStack(Material.NETHER_STALK, 1));
				}
			}
		}

				
		}
	}
}
