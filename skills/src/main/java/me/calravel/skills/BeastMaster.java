/*
 * Gives each player whose skill value is 6 a named companion wolf and runs its abilities through
 * Bukkit event handlers. A wolf is recognised only by its custom name, the green colour code plus
 * the owner's name plus "'s Wolf", compared without case. Two maps are shared across handlers:
 * plugin.petowners holds a per-player Boolean (null unseen, false needs a wolf, true has one), and
 * wolfhps holds each wolf's separate health pool. Spawning, damage, death and despawn handlers set
 * and clear these entries. Optional abilities are switched by boolean keys
 * "<uuid>.beastmaster.<name>" read from plugin.reas.
 */
package me.calravel.skills;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Ocelot;
import org.bukkit.entity.Player;
import org.bukkit.entity.Wolf;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class BeastMaster implements Listener {
	
	public SkillsPlugin plugin;
	public Cooldown cooldown;
	/**
	 * Health pool per companion wolf, keyed by the wolf's UUID; filled with 11 + 3 * def at spawn,
	 * reduced in onEntityDamage and removed on death or despawn.
	 */
	public HashMap<UUID, Integer> wolfhps = new HashMap<UUID, Integer>();
	public LevelManager lm;

	/**
	 * The LevelManager built here is used only when onTarget credits a kill to a wolf's owner.
	 */
	public BeastMaster(SkillsPlugin plugin) {
		this.plugin = plugin;
		lm = new LevelManager(plugin);
	}
	
	@EventHandler
	public void onTame(PlayerInteractEntityEvent event) {
		// A cancelled interaction is left alone, so another listener's cancel stands.
		if(event.isCancelled()) return;
		Player p = event.getPlayer();
		if(plugin.isValidWorld(p.getWorld())) {
			// With the taming option on, a bone on an untamed wolf or raw fish on an untamed
			// ocelot tames on the first click; cancelling the event keeps the normal feeding from
			// also running.
			if(plugin.reas.getBoolean(p.getUniqueId().toString() + ".beastmaster.taming") == true) {
				if(event.getRightClicked() instanceof Wolf) {
					Wolf wolf = (Wolf) event.getRightClicked();
					if(p.getItemInHand().getType() == Material.BONE && !wolf.isTamed()) {
						event.setCancelled(true);
						wolf.setTamed(true);
						wolf.setOwner(event.getPlayer());
						wolf.setSitting(true);
						// Takes one item from the held stack, as feeding would.
						p.getItemInHand().setAmount(p.getItemInHand().getAmount()-1);
					}
				} else if(event.getRightClicked() instanceof Ocelot) {
					Ocelot cat = (Ocelot) event.getRightClicked();
					if(!cat.isTamed()) {
						if(p.getItemInHand().getType() == Material.RAW_FISH) {
							event.setCancelled(true);
							cat.setTamed(true);
							cat.setOwner(event.getPlayer());
							cat.setSitting(true);
							// A tamed ocelot is always given the black cat type, whatever it was
							// before.
							cat.setCatType(Ocelot.Type.BLACK_CAT);
							p.getItemInHand().setAmount(p.getItemInHand().getAmount()-1);
						}
					}
				}
			}
		}

	}
	
	@EventHandler
	public void onTeleport(PlayerTeleportEvent event) {
		if(plugin.getSkill(event.getPlayer()) == 6) {
			// Both the world being left and the destination must be valid; getWolf searches the
			// player's current world, which at this point is still the one being left.
			if(plugin.isValidWorld(event.getPlayer().getWorld()) && plugin.isValidWorld(event.getTo().getWorld())) {
				if(getWolf(event.getPlayer()) != null) {
					getWolf(event.getPlayer()).teleport((event.getTo()));
				}
			}
		}
	}
	
	@EventHandler
	public void onHeal(PlayerMoveEvent event) {
		if(plugin.getSkill(event.getPlayer()) == 6) {
			Player p = event.getPlayer();
			if(plugin.isValidWorld(p.getWorld())) {
				if(plugin.reas.getBoolean(p.getUniqueId().toString() + ".beastmaster.loyalty")) {
					// The null check stops the Boolean from being unboxed for a player not yet
					// registered by onMove.
					if(plugin.petowners.get(p.getUniqueId()) != null) {
						if(plugin.petowners.get(p.getUniqueId()) == true) {
							//regen
							PotionEffect regen = new PotionEffect(PotionEffectType.REGENERATION, 100000, 1);
							p.addPotionEffect(regen);
						} else if(p.hasPotionEffect(PotionEffectType.REGENERATION)) {
							p.removePotionEffect(PotionEffectType.REGENERATION);
						}
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onSiphon(EntityDamageByEntityEvent event) {
		if(event.isCancelled()) return;
		
		
		if(event.getDamager() instanceof Wolf) {
			LivingEntity e = (LivingEntity) event.getDamager();
			if(plugin.isValidWorld(e.getWorld())) {
				// The wolf has no stored owner link here, so every online player is tried and only
				// the one whose name matches the wolf's custom name gets the effects.
				for(Player p : Bukkit.getOnlinePlayers()) {
					if(plugin.isValidWorld(p.getWorld())) {
						int dex = plugin.getStatValue(p, "dex"); int def = plugin.getStatValue(p, "def");
						if(e.getCustomName() != null && plugin.getSkill(p) == 6) {
							if(e.getCustomName().equalsIgnoreCase(ChatColor.GREEN + p.getName() + "'s Wolf")) {
								// Integer division before widening: def 25 gives 2.0 health, and
								// any def under 10 gives 0.0.
								double heal = def / 10; // One health point per 10 defense levels.
								double playercurrhp = p.getHealth();
								if(plugin.reas.getBoolean(p.getUniqueId().toString() + ".beastmaster.life-siphon")) { // If the player has life siphon
									// Example: health 18, heal 3, max 20 goes to the else branch
									// and sets health to 20. That branch only sends its message
									// when max health is not exactly 20.
									if((playercurrhp + heal) <= p.getMaxHealth()) {
										p.setHealth(heal + playercurrhp);
										if(!plugin.antispam) {
											p.sendMessage(ChatColor.GREEN + "Your wolf healed you for " + heal + " health");
										}
									} else {
										p.setHealth(p.getMaxHealth());
										if(p.getHealth() != 20) {
											if(!plugin.antispam) {
												p.sendMessage(ChatColor.GREEN + "Your wolf healed you for " + heal + " health");
											}
										}
									}
								}
								if(plugin.reas.getBoolean(p.getUniqueId().toString() + ".beastmaster.inspiration")) {
									// Also integer division: dex 12 adds 2 to the wolf's hit, dex
									// 4 adds nothing.
									double damage = dex / 5;
									event.setDamage(event.getDamage() + damage);
								}
							}
						}
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onMove(PlayerMoveEvent event) {
		if(plugin.getSkill(event.getPlayer()) == 6) {
			Player p = event.getPlayer();
			if(plugin.isValidWorld(p.getWorld())) {
				// The first move only registers the player as needing a wolf, so the wolf spawns
				// on the next move.
				if(plugin.petowners.get(p.getUniqueId()) == null) {
					plugin.petowners.put(p.getUniqueId(), false);
				} else {
					if(plugin.petowners.get(p.getUniqueId()) == false) {
						// After a wolf's death the respawn waits for the 30-second "petdeath"
						// cooldown started in onEntityDeath.
						if(!Cooldown.isInCooldown(p.getUniqueId(), "petdeath")) {
							int def = plugin.getStatValue(p, "def");
							Wolf wolf = (Wolf) p.getWorld().spawnEntity(p.getLocation(), EntityType.WOLF);
							// Example: def 5 gives a pool of 26.
							int wolfhealth = 11 + 3 * def;
							wolf.setAdult();
							wolf.setTamed(true);
							wolf.setOwner(p);
							wolf.setCustomName(ChatColor.GREEN + p.getName() + "'s Wolf");
							// Speed at amplifier 1 for 1000000 ticks, so the effect lasts for
							// practically the wolf's whole life.
							wolf.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 1000000, 1));
							// The pool entry must exist before the wolf is damaged, or the
							// unboxing in onEntityDamage throws.
							wolfhps.put(wolf.getUniqueId(), wolfhealth);
							p.sendMessage(ChatColor.GREEN + "Your wolf has respawned!");
							plugin.petowners.put(p.getUniqueId(), true);
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * HIGHEST priority runs after lower-priority listeners, so their cancellations are seen by the
	 * check below.
	 */
	@EventHandler (priority = EventPriority.HIGHEST)
	public void onEntityDamage(EntityDamageEvent event) {
		if(event.isCancelled()) return;
		try {
			if(event.getEntity() instanceof Wolf) {
				if(event.getEntity() instanceof LivingEntity) {
					LivingEntity e = (LivingEntity) event.getEntity();
					if(plugin.isValidWorld(e.getWorld())) {
						for(Player p : Bukkit.getOnlinePlayers()) {
							if(plugin.isValidWorld(p.getWorld())) {
								if(plugin.getSkill(p) == 6 && e.getCustomName() != null) {
									if(e.getCustomName().equalsIgnoreCase(ChatColor.GREEN + p.getName() + "'s Wolf")) {
										// Unboxing a missing entry throws NullPointerException,
										// which the empty catch swallows, leaving the damage
										// unchanged.
										int wolfcurrhp = wolfhps.get(e.getUniqueId());
										if(wolfcurrhp > 0) {
											// While the pool is above zero the wolf is kept at
											// full health and the floored damage goes into the
											// pool instead; 4.7 damage takes 4. Once the pool
											// reaches zero or below, damage reaches the wolf
											// normally and it can die.
											e.setHealth(e.getMaxHealth());
											int damage = (int) Math.floor(event.getDamage());
											event.setDamage(0);
											wolfhps.put(e.getUniqueId(), wolfcurrhp - damage);
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (NullPointerException e) {}
	}
	
	@EventHandler
	public void onInteract(PlayerInteractEntityEvent event) {
		try {
			Player p = event.getPlayer();
			if(plugin.isValidWorld(p.getWorld())) {
				if(plugin.getSkill(p) == 6) {
					int def = plugin.getStatValue(p, "def");
					if(event.getRightClicked() instanceof Wolf) {
						LivingEntity wolf = (LivingEntity) event.getRightClicked();
						// A wolf with no pool entry throws here and the empty catch ends the
						// handler. The setSitting call below makes any wolf with an entry stand,
						// before its name is checked.
						int wolfhp = wolfhps.get(wolf.getUniqueId());
						((Wolf) wolf).setSitting(false);
						if(wolfhp > 0) {
							if(wolf.getCustomName().equalsIgnoreCase(ChatColor.GREEN + p.getName() + "'s Wolf")) {
								event.setCancelled(true);
								// The maximum is worked out again from the current def, so it
								// differs from the spawn value if def has changed since.
								int wolfmaxhp = 11 + 3 * def;
								p.sendMessage(ChatColor.GREEN + "Wolf's Health: " + wolfhp + "/" + wolfmaxhp);
							}
						} else {
							if(wolf.getCustomName().equalsIgnoreCase(ChatColor.GREEN + p.getName() + "'s Wolf")) {
								event.setCancelled(true);
								int wolfmaxhp = 11 + 3 * def;
								// A pool at or below zero is shown as 1.
								p.sendMessage(ChatColor.GREEN + "Wolf's Health: " + 1 + "/" + wolfmaxhp);
							}
						}
					}
				}
			}
		} catch(NullPointerException e) {}
	}
	
	@EventHandler
	public void onEntityDeath(EntityDeathEvent event) {
		if(event.getEntity() instanceof Wolf) {
			if(event.getEntity() instanceof LivingEntity) {
				LivingEntity e = (LivingEntity) event.getEntity();
				for(Player p : Bukkit.getOnlinePlayers()) {
					if(e.getCustomName() != null && plugin.getSkill(p) == 6) {
						if(e.getCustomName().equalsIgnoreCase(ChatColor.GREEN + p.getName() + "'s Wolf")) {
							// Setting the flag to false lets onMove respawn the wolf once this
							// 30-second "petdeath" cooldown ends.
							Cooldown c = new Cooldown(p.getUniqueId(), "petdeath", 30);
							c.start();
							p.sendMessage(ChatColor.RED + "Your wolf has perished! It will take 30 seconds to respawn.");
							plugin.petowners.put(p.getUniqueId(), false);
							wolfhps.remove(e.getUniqueId());
						}
					}
				}
			}
		}
	}
	
	/**
	 * Returns the last living entity in the player's world with the owner's wolf name, or null
	 * when the skill is not 6 or nothing matches. The entity is not checked to be a wolf.
	 */
	public Entity getWolf(Player p) {
		Entity wolf = null;
		if(plugin.getSkill(p) == 6) {
			for(Entity e : p.getWorld().getEntities()) {
				if(e instanceof LivingEntity) {
					if(e.getCustomName() != null) {
						if(e.getCustomName().equalsIgnoreCase(ChatColor.GREEN + p.getName() + "'s Wolf")) {
							wolf = e;
						}
					}
				}
			}
			return wolf;
		}
		return wolf;
	}
	
	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent event) {
		Player p = event.getEntity();
		
		// Only players that onMove has already registered are handled. The flag goes back to false
		// and no cooldown is set, so a new wolf spawns on the owner's next move in a valid world.
		if(plugin.petowners.get(p.getUniqueId()) != null) {
			plugin.petowners.put(p.getUniqueId(), false);
			for(Entity e : p.getWorld().getEntities()) {
				if(e instanceof LivingEntity) {
					if(e.getCustomName() != null) {
						if(e.getCustomName().equalsIgnoreCase(ChatColor.GREEN + p.getName() + "'s Wolf")) {
							try {
								e.remove();
							} catch(NullPointerException e1) {}
							if(wolfhps.get(e.getUniqueId()) != null) {
								wolfhps.remove(e.getUniqueId());
							}
						}	
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onWolfCheck(PlayerMoveEvent event) { // If the wolf is not near its owner, teleport it to the owner.
		if(plugin.getSkill(event.getPlayer()) == 6) {
			Player p = event.getPlayer();
			if(plugin.petowners.get(p.getUniqueId()) != null) {
				if(plugin.petowners.get(p.getUniqueId())) {
					for(Entity e : p.getWorld().getEntities()) {
						if(e instanceof LivingEntity) {
							if(e.getCustomName() != null) {
								if(e.getCustomName().equalsIgnoreCase(ChatColor.GREEN + p.getName() + "'s Wolf")) {
									boolean ownerIsNearby = false;
									// The 30-block box is centred on the wolf; the owner is
									// matched by name, without case.
									for(Entity nearby : e.getNearbyEntities(30, 30, 30)) {
										if(nearby instanceof Player) {
											if(((Player) nearby).getName().equalsIgnoreCase(p.getName())) {
												ownerIsNearby = true;
												break;
											}
										}
									}
									if(ownerIsNearby == false) {
										// The wolf is moved onto the owner when the owner is
										// outside that box.
										e.teleport(p);
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onEntityAttack(EntityDamageByEntityEvent event) {
		if(event.isCancelled()) return;
		if(event.getDamager() instanceof Player) {
			// Only attacks by one player on another count; each owner's wolf within 10 blocks
			// applies the reduction below.
			if(event.getEntity() instanceof Player) {
				Player p = (Player) event.getEntity();
				if(plugin.getSkill(p) == 6) {
					if(plugin.reas.getBoolean(p.getUniqueId().toString() + ".beastmaster.ferocity") == true) {
						for(Entity e : p.getNearbyEntities(10, 10, 10)) {
							if(e instanceof Wolf) {
								if(e.getCustomName() != null) {
									if(e.getCustomName().equalsIgnoreCase(ChatColor.GREEN + p.getName() + "'s Wolf") && wolfhps.get(e.getUniqueId()) != null) {
										// The reduction is the wolf's remaining pool / 20 in
										// integer math, so a pool of 26 reduces damage by 1 and a
										// pool under 20 reduces it by nothing. The damage never
										// goes below 0. A named wolf with no pool is skipped.
										int reduc = wolfhps.get(e.getUniqueId()) / 20;
										event.setDamage(Math.max(0, event.getDamage() - reduc));
										if(!plugin.antispam) {
											p.sendMessage(ChatColor.GREEN + "Enemy damage reduced by " + reduc + "!");
											((Player) event.getDamager()).sendMessage(ChatColor.RED + "Your damage has been reduced by " + reduc + "!");
										}
									}
								}
							}
						}
					}	
				}
			}	
		}
	}
	
	@EventHandler
	public void onTarget(EntityDamageByEntityEvent event) {
		if(event.getDamager() instanceof Wolf) {
			// The check runs one tick later so the victim's death from this hit can be seen.
			Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
				public void run() {
					if(event.getEntity().isDead()) {
						Entity e = event.getDamager();
						if(e.getCustomName() != null) {
							if(e.getCustomName().endsWith("'s Wolf")) {
								// Drops the trailing seven characters "'s Wolf", then strips
								// colour codes to get the owner's name; for example, a green
								// "Name's Wolf" gives "Name". Bukkit.getPlayer then looks up an
								// online player by that name.
								Player p = Bukkit.getPlayer(ChatColor.stripColor(e.getCustomName().substring(0, e.getCustomName().length()-7)));
								if(p != null) {
									lm.addLevels(p, 20.0F);
									// Adds one to the owner's count in plugin.soul and saves it
									// right away.
									plugin.soul.set(p.getUniqueId().toString(), plugin.soul.getInt(p.getUniqueId().toString()) + 1); // XP Soul.
									plugin.saveSouls();
								}
							}
						}
					}
				}
			}, 1L);
		}
		// Any non-player damage to an owner's wolf is cancelled when that owner has the ferocity
		// option.
		if(!(event.getDamager() instanceof Player)) {
			if(event.getEntity() instanceof LivingEntity) {
				if(event.getEntity() instanceof Wolf) {
					LivingEntity e = (LivingEntity) event.getEntity();
					for(Player p : Bukkit.getOnlinePlayers()) {
						if(plugin.reas.getBoolean(p.getUniqueId().toString() + ".beastmaster.ferocity")) {
							if(e.getCustomName() != null) {
								if(plugin.getSkill(p) == 6) {
									if(e.getCustomName().equalsIgnoreCase(ChatColor.GREEN + p.getName() + "'s Wolf")) {
										if(plugin.reas.getBoolean(p.getUniqueId().toString() + ".beastmaster.ferocity")) {
											event.setCancelled(true);
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	// Teleport the wolf to the player on interact, or respawn it if it is missing.
	@EventHandler
	public void onInteract(PlayerInteractEvent event) {
		if(plugin.getSkill(event.getPlayer()) == 6) {
			if(plugin.isValidWorld(event.getPlayer().getWorld())) {
				if(plugin.isValidWorld(event.getPlayer().getWorld())) {
					// An existing wolf more than 30 blocks away is moved to the player.
					if(getWolf(event.getPlayer()) != null) {
						boolean ownerIsNearby = false;
						for(Entity nearby : getWolf(event.getPlayer()).getNearbyEntities(30, 30, 30)) {
							if(nearby instanceof Player) {
								if(((Player) nearby).getName().equalsIgnoreCase(event.getPlayer().getName())) {
									ownerIsNearby = true;
									break;
								}
							}
						}
						if(ownerIsNearby == false) {
							getWolf(event.getPlayer()).teleport(event.getPlayer().getLocation());
						}
					} else {
						Player p = event.getPlayer();
						for(Entity e : p.getWorld().getEntities()) {
							if(e instanceof LivingEntity) {
								if(e.getCustomName() != null) {
									if(e.getCustomName().equalsIgnoreCase(ChatColor.GREEN + p.getName() + "'s Wolf")) {
										try {
											e.remove();
											if(wolfhps.get(e.getUniqueId()) != null) {
												wolfhps.remove(e.getUniqueId());
											}
										} catch(NullPointerException e1) {}
									}	
								}
							}
						}
						// With no wolf found and no cooldown running, a new wolf is spawned with
						// the same stats, name and pool as in onMove.
						if(!Cooldown.isInCooldown(p.getUniqueId(), "petdeath")) {
							plugin.petowners.put(event.getPlayer().getUniqueId(), false);
							try {
								if(wolfhps.containsKey(getWolf(event.getPlayer()).getUniqueId())) {
									wolfhps.remove(getWolf(event.getPlayer()).getUniqueId());
								}
							} catch(NullPointerException e) {}
							int def = plugin.getStatValue(p, "def");
							Wolf wolf = (Wolf) p.getWorld().spawnEntity(p.getLocation(), EntityType.WOLF);
							int wolfhealth = 11 + 3 * def;
							wolf.setAdult();
							wolf.setTamed(true);
							wolf.setOwner(p);
							wolf.setCustomName(ChatColor.GREEN + p.getName() + "'s Wolf");
							wolf.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 1000000, 1));
							wolfhps.put(wolf.getUniqueId(), wolfhealth);
							p.sendMessage(ChatColor.GREEN + "Your wolf has respawned!");
							plugin.petowners.put(p.getUniqueId(), true);
						}
					}
				}
			}
		}
	}
}
