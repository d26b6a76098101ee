/*
 * Lets a player read about and level up the two active skills of their current skill group through
 * a chat command and a small chest menu. With no arguments, onCommand prints descriptions whose
 * figures are computed from the player's level. With "arm", it builds a 27-slot menu holding two
 * lore-tagged icons, picked by plugin.getSkill, and opens it. onInventoryClick recognizes that
 * menu by its title: a right click on an icon spends souls on the skill's next level, and a left
 * click arms that skill. Both handlers share per-player data in the plugin's levels, activeskills
 * and soul stores, keyed by UUID string, and an icon's Material is the only link between a menu
 * slot and its skill key.
 */
package me.calravel.skills;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SpellManager implements Listener, CommandExecutor {
	
	/**
	 * Besides the data stores, the plugin provides getSkill, which picks which pair of skills each
	 * handler shows. It also provides saveSouls and saveActiveSkills, which write a purchase or an
	 * armed skill out.
	 */
	public SkillsPlugin plugin;
	
	/**
	 * Holds the menu most recently built by "/skills arm". One field serves every player and is
	 * replaced on each such command before being filled and opened. Clicks are matched by the
	 * menu's title, not by this reference.
	 */
	private Inventory skills;
	
	/**
	 * The plugin supplies the levels, activeskills and soul stores that both handlers read and
	 * write.
	 */
	public SpellManager(SkillsPlugin plugin) {
		this.plugin = plugin;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		// The four command names are handled identically and case-insensitively. A non-player
		// sender skips everything and gets false, which Bukkit treats as a usage error for the
		// command.
		if((cmd.getName().equalsIgnoreCase("ability") || cmd.getName().equalsIgnoreCase("abilities") || cmd.getName().equalsIgnoreCase("skills") || cmd.getName().equalsIgnoreCase("spells")) && sender instanceof Player) {
			// With no arguments, the player gets descriptions of the two skills for their getSkill
			// value, with figures scaled by their level. If getSkill returns a value outside 1 to
			// 7, only the two footer lines are sent.
			if(args.length == 0) {
				Player p = (Player) sender;
				// The overall level lives in the levels store under the bare UUID string.
				// Per-skill data lives in activeskills under "<uuid>.<key>" paths.
				int currlevel = plugin.levels.getInt(p.getUniqueId().toString());
				// Holds one of the lowercase keys written by the left-click branch of
				// onInventoryClick, so the footer shows for example "cripple" rather than the
				// display name "Cripple".
				String selected = plugin.activeskills.getString(p.getUniqueId().toString() + ".armed-skill");
				// The cooldown drops by 2 per level: level 10 gives 400 - 20 = 380, level 200
				// gives 0, and nothing clamps the result for higher levels.
				int cooldown = 400 - currlevel * 2;
				// getSkill is evaluated again in each else-if test until one matches. The order of
				// tests does not matter as long as the values stay distinct.
				if(plugin.getSkill(p) == 1) {
					p.sendMessage(ChatColor.BLUE + "====Active Skills====");
					p.sendMessage(ChatColor.BLUE + "TripleSlash");
					p.sendMessage(ChatColor.BLUE + "Deal three times your normal attack damage to your opponent");
					p.sendMessage(ChatColor.BLUE + "Cooldown: " + cooldown + " " + "(400 - " + currlevel + ")");
					p.sendMessage(ChatColor.BLUE + "Activation: Right click with sword and attack");
					p.sendMessage(ChatColor.BLUE + "");
					p.sendMessage(ChatColor.BLUE + "Blood Stab");
					p.sendMessage(ChatColor.BLUE + "Take 1 heart from yourself and deal damage and root your target");
					p.sendMessage(ChatColor.BLUE + "Cooldown: " + cooldown + " " + "(400 - " + currlevel + ")");
					// Blood Stab's damage is the raw level, so level 15 prints "Damage: 15". Some
					// other groups scale the level instead.
					p.sendMessage(ChatColor.BLUE + "Damage: " + currlevel);
					p.sendMessage(ChatColor.BLUE + "Activation: Right click with sword and attack");
				} else if(plugin.getSkill(p) == 2) {
					p.sendMessage(ChatColor.BLUE + "====Active Skills====");
					p.sendMessage(ChatColor.BLUE + "Cripple");
					p.sendMessage(ChatColor.BLUE + "Strike an opponent's weakspot, rooting them for 3 seconds");
					p.sendMessage(ChatColor.BLUE + "Cooldown: " + cooldown + " " + "400 - " + currlevel);
					// Both Cripple and Dark Rush print the raw level as damage: level 4 shows
					// "Damage: 4" twice.
					p.sendMessage(ChatColor.BLUE + "Damage: " + currlevel);
					p.sendMessage(ChatColor.BLUE + "Activation: Right click and attack");
					p.sendMessage(ChatColor.BLUE + "");
					p.sendMessage(ChatColor.BLUE + "Dark Rush"); 
					p.sendMessage(ChatColor.BLUE + "Turn invisible and slow all surrounding players in a 10 block radius for 5 seconds. On attacking, your invisiblility is removed and you deal extra damage.");
					p.sendMessage(ChatColor.BLUE + "Cooldown: " + cooldown + " " + "(400 - " + currlevel + ")");
					p.sendMessage(ChatColor.BLUE + "Damage: " + currlevel);
					p.sendMessage(ChatColor.BLUE + "Activation: Right click and attack");
				} else if(plugin.getSkill(p) == 3) {
					p.sendMessage(ChatColor.BLUE + "====Active Skills====");
					p.sendMessage(ChatColor.BLUE + "Equilibrium");
					p.sendMessage(ChatColor.BLUE + "Fire a flaming deathball in a direction");
					p.sendMessage(ChatColor.BLUE + "Cooldown: " + cooldown + " " + "(400 - " + currlevel + ")");
					// Equilibrium shows five times the level, so level 8 prints "Damage: 40".
					p.sendMessage(ChatColor.BLUE + "Damage: " + (currlevel * 5));
					p.sendMessage(ChatColor.BLUE + "Activation: Right click while holding a hoe and attack");
					p.sendMessage(ChatColor.BLUE + "");
					p.sendMessage(ChatColor.BLUE + "Energy Transfer");
					p.sendMessage(ChatColor.BLUE + "slow your enemy by 75% for a certain level. For the duration, heal yourself more while attacking.");
					p.sendMessage(ChatColor.BLUE + "Cooldown: " + cooldown + " " + "(400 - " + currlevel + ")");
					// Integer division: level 7 shows an extra heal of 2, and levels 0 to 2 show
					// 0.
					p.sendMessage(ChatColor.BLUE + "Extra Heal: " + (currlevel / 3));
					p.sendMessage(ChatColor.BLUE + "Activation: Right click and attack with a hoe");
				} else if(plugin.getSkill(p) == 4) {
					p.sendMessage(ChatColor.BLUE + "====Active Skills====");
					p.sendMessage(ChatColor.BLUE + "Conflagration");
					p.sendMessage(ChatColor.BLUE + "Blast your target with lava");
					p.sendMessage(ChatColor.BLUE + "Cooldown: " + cooldown + " " + "(400 - " + currlevel + ")");
					// The spout height equals the level, so level 6 prints 6.
					p.sendMessage(ChatColor.BLUE + "Lava spout height: " + currlevel);
					p.sendMessage(ChatColor.BLUE + "Activation: Right click target and attack");
					p.sendMessage(ChatColor.BLUE + "");
					p.sendMessage(ChatColor.BLUE + "Aura of Flames");
					p.sendMessage(ChatColor.BLUE + "Surround yourself in a ring of fire");
					p.sendMessage(ChatColor.BLUE + "Cooldown: " + cooldown + " " + "(400 - " + currlevel + ")");
					// The ring grows by one every ten levels: levels 0 to 9 give size 1, and level
					// 25 gives 25 / 10 + 1 = 3.
					p.sendMessage(ChatColor.BLUE + "Size: " + ((currlevel / 10) + 1));
					p.sendMessage(ChatColor.BLUE + "Activation: Right click and punch a block");
				} else if(plugin.getSkill(p) == 5) {
					p.sendMessage(ChatColor.BLUE + "====Active Skills====");
					p.sendMessage(ChatColor.BLUE + "Axe Slam");
					p.sendMessage(ChatColor.BLUE + "Smash an opponent, slowing your enemy and causing him to bleed");
					p.sendMessage(ChatColor.BLUE + "Cooldown: " + cooldown + " " + "(400 - " + currlevel + ")");
					// The duration shown equals the level: level 12 prints 12.
					p.sendMessage(ChatColor.BLUE + "Slow and Bleed Duration: " + currlevel);
					p.sendMessage(ChatColor.BLUE + "Activation: Right click with axe and attack target");
					p.sendMessage(ChatColor.BLUE + "");
					p.sendMessage(ChatColor.BLUE + "Crushing Blow");
					p.sendMessage(ChatColor.BLUE + "Push all nearby enemies away from you");
					p.sendMessage(ChatColor.BLUE + "Cooldown: " + cooldown + " " + "(400 - " + currlevel + ")");
					p.sendMessage(ChatColor.BLUE + "Damage: " + currlevel);
					p.sendMessage(ChatColor.BLUE + "Activation: Right click with axe and attack target");
				} else if(plugin.getSkill(p) == 6) {
					p.sendMessage(ChatColor.BLUE + "====Active Skills====");
					p.sendMessage(ChatColor.BLUE + "Takedown");
					p.sendMessage(ChatColor.BLUE + "Your wolf dashes to and strikes your opponent");
					p.sendMessage(ChatColor.BLUE + "Cooldown: " + cooldown + " " + "(400 - " + currlevel + ")");
					// Takedown doubles the level, so level 12 prints "Damage: 24".
					p.sendMessage(ChatColor.BLUE + "Damage: " + (currlevel * 2));
					p.sendMessage(ChatColor.BLUE + "Activation: Right click and attack target");
					p.sendMessage(ChatColor.BLUE + "");
					p.sendMessage(ChatColor.BLUE + "SafeGuard");
					p.sendMessage(ChatColor.BLUE + "While your wolf is alive, you take no damage for some time");
					p.sendMessage(ChatColor.BLUE + "Cooldown: " + cooldown + " " + "(400 - " + currlevel + ")");
					// Integer division halves the level, so level 9 prints a duration of 4.
					p.sendMessage(ChatColor.BLUE + "Duration: " + (currlevel / 2));
					p.sendMessage(ChatColor.BLUE + "Activation: Right click and punch somewhere");
				} else if(plugin.getSkill(p) == 7) {
					p.sendMessage(ChatColor.BLUE + "====Active Skills====");
					p.sendMessage(ChatColor.BLUE + "TriArrow");
					p.sendMessage(ChatColor.BLUE + "Fire your normal arrow. If the arrow hits a target, deal three times the damage");
					p.sendMessage(ChatColor.BLUE + "Cooldown: " + cooldown + " " + "(400 - " + currlevel + ")");
					// Multiplying by 1 leaves the level unchanged; level 5 prints "Knockback: 5".
					p.sendMessage(ChatColor.BLUE + "Knockback: " + (currlevel * 1));
					p.sendMessage(ChatColor.BLUE + "Activation: Sneak and fire arrow (The right click way)");
					p.sendMessage(ChatColor.BLUE + "");
					p.sendMessage(ChatColor.BLUE + "Flaming Arrow");
					p.sendMessage(ChatColor.BLUE + "Fire a giant projectile that explodes and damages surrounding entities upon contact");
					p.sendMessage(ChatColor.BLUE + "Cooldown: " + cooldown + " " + "(400 - " + currlevel + ")");
					p.sendMessage(ChatColor.BLUE + "Damage: " + currlevel);
					p.sendMessage(ChatColor.BLUE + "Activation: Sneak and punch");
				}
				// Sent after whichever group branch ran, and also when none did.
				p.sendMessage(ChatColor.GREEN + "Current Selected Spell: " + selected);
				p.sendMessage(ChatColor.AQUA + "do /skills arm   to choose which active skill to use.");
				// Returning true tells Bukkit the command was handled, so no usage message
				// follows.
				return true;
			} else if(args[0].equalsIgnoreCase("arm")) {
				// This title must equal the string tested in onInventoryClick, colour prefix
				// included, or clicks in the menu are neither cancelled nor handled. The menu is
				// created before the permission check, so a player lacking the permission still
				// replaces the shared field, though nothing is opened for them.
				skills = Bukkit.createInventory(null, 27, ChatColor.DARK_RED + "Arm deadly skills!");
				if(sender instanceof Player) {
					Player p = (Player) sender;
					// Without skills.spell.arm, the method falls through to return false and no
					// menu opens.
					if(p.hasPermission("skills.spell.arm")) {
						// Right and left clicks arrive at onInventoryClick as PICKUP_HALF and
						// PICKUP_ALL, the two actions it distinguishes.
						String instruction = ChatColor.GOLD + "Left click to equip, right click to unlock";
						// Each group branch builds two icons in the same four-line lore layout.
						// Each icon's Material must be unique across all groups, because the click
						// handler identifies the skill by Material alone.
						if(plugin.getSkill(p) == 1) {
							ItemStack t1 = new ItemStack(Material.IRON_SWORD);
							ItemMeta t1m = t1.getItemMeta();
							List<String> t1l = new ArrayList<String>();
							t1m.setDisplayName(ChatColor.RED + "TripleSlash");
							// This key is the same one the click handler increments and arms. The
							// lore shows the level as it stood when the menu opened, so a purchase
							// becomes visible only after reopening.
							int level1 = plugin.activeskills.getInt(p.getUniqueId().toString() + ".tripleslash");
							// Each level already bought adds 100 souls: level 0 costs 100 and
							// level 3 costs 400. The click handler charges by the same formula, so
							// the two must change together.
							int cost1 = (level1 * 100) + 100;
							t1l.add(ChatColor.RED + "Upgrade Cost: " + cost1 + " souls");
							t1l.add(ChatColor.BLUE + "Level: " + level1);
							t1l.add(instruction);
							// This fourth lore line is the marker onInventoryClick checks for; an
							// item without it is ignored there.
							t1l.add(ChatColor.AQUA + "===Active Skills===");
							t1m.setLore(t1l);
							t1.setItemMeta(t1m);
							
							// REDSTONE is the icon the click handler maps to the blood-stab key in
							// both its upgrade and arm branches.
							ItemStack t2 = new ItemStack(Material.REDSTONE);
							ItemMeta t2m = t2.getItemMeta();
							List<String> t2l = new ArrayList<String>();
							t2m.setDisplayName(ChatColor.RED + "BloodStab");
							int level2 = plugin.activeskills.getInt(p.getUniqueId().toString() + ".blood-stab");
							int cost2 = (level2 * 100) + 100;
							t2l.add(ChatColor.RED + "Upgrade Cost: " + cost2 + " souls");
							t2l.add(ChatColor.BLUE + "Level: " + level2);
							t2l.add(instruction);
							t2l.add(ChatColor.AQUA + "===Active Skills===");
							t2m.setLore(t2l);
							t2.setItemMeta(t2m);
							
							// addItem fills the first free slots, so the two icons land in slots 0
							// and 1 and the other 25 slots stay empty.
							skills.addItem(t1);
							skills.addItem(t2);
						} else if(plugin.getSkill(p) == 2) {
							// EYE_OF_ENDER carries Cripple and RECORD_8 carries Dark Rush; the
							// click handler maps both Materials to the same keys used here.
							ItemStack t1 = new ItemStack(Material.EYE_OF_ENDER);
							ItemMeta t1m = t1.getItemMeta();
							List<String> t1l = new ArrayList<String>();
							t1m.setDisplayName(ChatColor.RED + "Cripple");
							int level1 = plugin.activeskills.getInt(p.getUniqueId().toString() + ".cripple");
							int cost1 = (level1 * 100) + 100;
							t1l.add(ChatColor.RED + "Upgrade Cost: " + cost1 + " souls");
							t1l.add(ChatColor.BLUE + "Level: " + level1);
							t1l.add(instruction);
							t1l.add(ChatColor.AQUA + "===Active Skills===");
							t1m.setLore(t1l);
							t1.setItemMeta(t1m);
							
							ItemStack t2 = new ItemStack(Material.RECORD_8);
							ItemMeta t2m = t2.getItemMeta();
							List<String> t2l = new ArrayList<String>();
							t2m.setDisplayName(ChatColor.RED + "Dark Rush");
							int level2 = plugin.activeskills.getInt(p.getUniqueId().toString() + ".dark-rush");
							int cost2 = (level2 * 100) + 100;
							t2l.add(ChatColor.RED + "Upgrade Cost: " + cost2 + " souls");
							t2l.add(ChatColor.BLUE + "Level: " + level2);
							t2l.add(instruction);
							t2l.add(ChatColor.AQUA + "===Active Skills===");
							t2m.setLore(t2l);
							t2.setItemMeta(t2m);
							
							skills.addItem(t1);
							skills.addItem(t2);
						} else if(plugin.getSkill(p) == 3) {
							// MAGMA_CREAM and EXP_BOTTLE stand for equilibrium and energy-transfer
							// in both click branches.
							ItemStack t1 = new ItemStack(Material.MAGMA_CREAM);
							ItemMeta t1m = t1.getItemMeta();
							List<String> t1l = new ArrayList<String>();
							t1m.setDisplayName(ChatColor.RED + "Equilibrium");
							int level1 = plugin.activeskills.getInt(p.getUniqueId().toString() + ".equilibrium");
							int cost1 = (level1 * 100) + 100;
							t1l.add(ChatColor.RED + "Upgrade Cost: " + cost1 + " souls");
							t1l.add(ChatColor.BLUE + "Level: " + level1);
							t1l.add(instruction);
							t1l.add(ChatColor.AQUA + "===Active Skills===");
							t1m.setLore(t1l);
							t1.setItemMeta(t1m);
							
							ItemStack t2 = new ItemStack(Material.EXP_BOTTLE);
							ItemMeta t2m = t2.getItemMeta();
							List<String> t2l = new ArrayList<String>();
							t2m.setDisplayName(ChatColor.RED + "Energy Transfer");
							int level2 = plugin.activeskills.getInt(p.getUniqueId().toString() + ".energy-transfer");
							int cost2 = (level2 * 100) + 100;
							t2l.add(ChatColor.RED + "Upgrade Cost: " + cost2 + " souls");
							t2l.add(ChatColor.BLUE + "Level: " + level2);
							t2l.add(instruction);
							t2l.add(ChatColor.AQUA + "===Active Skills===");
							t2m.setLore(t2l);
							t2.setItemMeta(t2m);
							
							skills.addItem(t1);
							skills.addItem(t2);
						} else if(plugin.getSkill(p) == 4) {
							// FLINT_AND_STEEL and LAVA_BUCKET map to conflagration and
							// aura-of-flames in the click handler.
							ItemStack t1 = new ItemStack(Material.FLINT_AND_STEEL);
							ItemMeta t1m = t1.getItemMeta();
							List<String> t1l = new ArrayList<String>();
							t1m.setDisplayName(ChatColor.RED + "Conflagration");
							int level1 = plugin.activeskills.getInt(p.getUniqueId().toString() + ".conflagration");
							int cost1 = (level1 * 100) + 100;
							t1l.add(ChatColor.RED + "Upgrade Cost: " + cost1 + " souls");
							t1l.add(ChatColor.BLUE + "Level: " + level1);
							t1l.add(instruction);
							t1l.add(ChatColor.AQUA + "===Active Skills===");
							t1m.setLore(t1l);
							t1.setItemMeta(t1m);
							
							ItemStack t2 = new ItemStack(Material.LAVA_BUCKET);
							ItemMeta t2m = t2.getItemMeta();
							List<String> t2l = new ArrayList<String>();
							t2m.setDisplayName(ChatColor.RED + "Aura of Flames");
							int level2 = plugin.activeskills.getInt(p.getUniqueId().toString() + ".aura-of-flames");
							int cost2 = (level2 * 100) + 100;
							t2l.add(ChatColor.RED + "Upgrade Cost: " + cost2 + " souls");
							t2l.add(ChatColor.BLUE + "Level: " + level2);
							t2l.add(instruction);
							t2l.add(ChatColor.AQUA + "===Active Skills===");
							t2m.setLore(t2l);
							t2.setItemMeta(t2m);
							
							skills.addItem(t1);
							skills.addItem(t2);
						} else if(plugin.getSkill(p) == 5) {
							// DIAMOND_AXE and IRON_BLOCK map to axe-slam and crushing-blow.
							ItemStack t1 = new ItemStack(Material.DIAMOND_AXE);
							ItemMeta t1m = t1.getItemMeta();
							List<String> t1l = new ArrayList<String>();
							t1m.setDisplayName(ChatColor.RED + "Axe Slam");
							int level1 = plugin.activeskills.getInt(p.getUniqueId().toString() + ".axe-slam");
							int cost1 = (level1 * 100) + 100;
							t1l.add(ChatColor.RED + "Upgrade Cost: " + cost1 + " souls");
							t1l.add(ChatColor.BLUE + "Level: " + level1);
							t1l.add(instruction);
							t1l.add(ChatColor.AQUA + "===Active Skills===");
							t1m.setLore(t1l);
							t1.setItemMeta(t1m);
							
							ItemStack t2 = new ItemStack(Material.IRON_BLOCK);
							ItemMeta t2m = t2.getItemMeta();
							List<String> t2l = new ArrayList<String>();
							t2m.setDisplayName(ChatColor.RED + "Crushing Blow");
							int level2 = plugin.activeskills.getInt(p.getUniqueId().toString() + ".crushing-blow");
							int cost2 = (level2 * 100) + 100;
							t2l.add(ChatColor.RED + "Upgrade Cost: " + cost2 + " souls");
							t2l.add(ChatColor.BLUE + "Level: " + level2);
							t2l.add(instruction);
							t2l.add(ChatColor.AQUA + "===Active Skills===");
							t2m.setLore(t2l);
							t2.setItemMeta(t2m);
							
							skills.addItem(t1);
							skills.addItem(t2);
						} else if(plugin.getSkill(p) == 6) {
							// BONE and GOLD_CHESTPLATE map to takedown and safeguard. The display
							// name here is "Safeguard", while the text description reads
							// "SafeGuard".
							ItemStack t1 = new ItemStack(Material.BONE);
							ItemMeta t1m = t1.getItemMeta();
							List<String> t1l = new ArrayList<String>();
							t1m.setDisplayName(ChatColor.RED + "Takedown");
							int level1 = plugin.activeskills.getInt(p.getUniqueId().toString() + ".takedown");
							int cost1 = (level1 * 100) + 100;
							t1l.add(ChatColor.RED + "Upgrade Cost: " + cost1 + " souls");
							t1l.add(ChatColor.BLUE + "Level: " + level1);
							t1l.add(instruction);
							t1l.add(ChatColor.AQUA + "===Active Skills===");
							t1m.setLore(t1l);
							t1.setItemMeta(t1m);
							
							ItemStack t2 = new ItemStack(Material.GOLD_CHESTPLATE);
							ItemMeta t2m = t2.getItemMeta();
							List<String> t2l = new ArrayList<String>();
							t2m.setDisplayName(ChatColor.RED + "Safeguard");
							int level2 = plugin.activeskills.getInt(p.getUniqueId().toString() + ".safeguard");
							int cost2 = (level2 * 100) + 100;
							t2l.add(ChatColor.RED + "Upgrade Cost: " + cost2 + " souls");
							t2l.add(ChatColor.BLUE + "Level: " + level2);
							t2l.add(instruction);
							t2l.add(ChatColor.AQUA + "===Active Skills===");
							t2m.setLore(t2l);
							t2.setItemMeta(t2m);
							
							skills.addItem(t1);
							skills.addItem(t2);
						} else if(plugin.getSkill(p) == 7) {
							// ARROW and FIREBALL map to triarrow and flaming-arrow, the last pair
							// in the click handler's arrays.
							ItemStack t1 = new ItemStack(Material.ARROW);
							ItemMeta t1m = t1.getItemMeta();
							List<String> t1l = new ArrayList<String>();
							t1m.setDisplayName(ChatColor.RED + "TriArrow");
							int level1 = plugin.activeskills.getInt(p.getUniqueId().toString() + ".triarrow");
							int cost1 = (level1 * 100) + 100;
							t1l.add(ChatColor.RED + "Upgrade Cost: " + cost1 + " souls");
							t1l.add(ChatColor.BLUE + "Level: " + level1);
							t1l.add(instruction);
							t1l.add(ChatColor.AQUA + "===Active Skills===");
							t1m.setLore(t1l);
							t1.setItemMeta(t1m);
							
							ItemStack t2 = new ItemStack(Material.FIREBALL);
							ItemMeta t2m = t2.getItemMeta();
							List<String> t2l = new ArrayList<String>();
							t2m.setDisplayName(ChatColor.RED + "Flaming Arrow");
							int level2 = plugin.activeskills.getInt(p.getUniqueId().toString() + ".flaming-arrow");
							int cost2 = (level2 * 100) + 100;
							t2l.add(ChatColor.RED + "Upgrade Cost: " + cost2 + " souls");
							t2l.add(ChatColor.BLUE + "Level: " + level2);
							t2l.add(instruction);
							t2l.add(ChatColor.AQUA + "===Active Skills===");
							t2m.setLore(t2l);
							t2.setItemMeta(t2m);
							
							skills.addItem(t1);
							skills.addItem(t2);
						}
						// The menu opens even when getSkill matched no group, in which case it is
						// empty.
						p.openInventory(skills);
						return true;
					}
				}
			}
		}
		// Reached by non-player senders, by any first argument other than "arm", and by players
		// lacking the arm permission.
		return false;
	}
	
	/**
	 * Runs for every inventory click on the server; the title test below limits the work to the
	 * skills menu.
	 */
	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		// The menu is recognized only by its title text, which is rebuilt here exactly as in the
		// createInventory call in onCommand.
		if(event.getInventory().getName().equals(ChatColor.DARK_RED + "Arm deadly skills!")) {
			try {
				// Cancelling first keeps every icon in the menu. This holds even when a later step
				// throws a NullPointerException, which the catch below swallows.
				event.setCancelled(true);
				// Empty slots give a null current item, and items without lore are skipped. An
				// item whose getItemMeta returns null throws here and ends quietly in the catch.
				if(event.getCurrentItem() != null && event.getCurrentItem().getItemMeta().getLore() != null) {
					// Only icons carrying the marker lore line added in onCommand go on to the buy
					// or arm logic.
					if(event.getCurrentItem().getItemMeta().getLore().contains(ChatColor.AQUA + "===Active Skills===")) {
						// Right click buys the next level of the clicked skill
						if(event.getAction() == InventoryAction.PICKUP_HALF) {
							// Souls and skill levels are keyed by the clicker's UUID. The
							// balance is read once, and at most one branch below matches, because
							// each icon Material maps to exactly one skill.
							int souls = plugin.soul.getInt(event.getWhoClicked().getUniqueId().toString());
							// Set by whichever Material block matches. If none does, nothing is
							// bought, but both stores are still saved and the menu closed.
							int level = 0;
							
							// Each block rereads the clicked skill's level, prices it and compares
							// the price with the soul balance. With 250 souls and tripleslash at
							// level 1, the cost is 200, leaving 50 souls and level 2.
							if(event.getCurrentItem().getType() == Material.IRON_SWORD) {
								level = plugin.activeskills.getInt(event.getWhoClicked().getUniqueId().toString() + ".tripleslash");
								int cost = (level * 100) + 100;
								// A balance equal to the cost is enough. A failed check changes
								// neither the balance nor the level.
								if(souls >= cost) {
									// The balance and the level change together in memory and
									// reach storage only through the two save calls after all the
									// blocks.
									plugin.soul.set(event.getWhoClicked().getUniqueId().toString(), (souls - cost));
									plugin.activeskills.set(event.getWhoClicked().getUniqueId().toString() + ".tripleslash", level + 1);
									((Player) event.getWhoClicked()).sendMessage(ChatColor.GREEN + "Skill learnt!");
								} else {
									((Player) event.getWhoClicked()).sendMessage(ChatColor.RED + "Not enough souls!");
								}
							}
							
							// BloodStab's icon. Same pricing: at level 0 with 100 souls, the
							// purchase succeeds and leaves 0.
							if(event.getCurrentItem().getType() == Material.REDSTONE) {
								level = plugin.activeskills.getInt(event.getWhoClicked().getUniqueId().toString() + ".blood-stab");
								int cost = (level * 100) + 100;
								if(souls >= cost) {
									plugin.soul.set(event.getWhoClicked().getUniqueId().toString(), (souls - cost));
									plugin.activeskills.set(event.getWhoClicked().getUniqueId().toString() + ".blood-stab", level + 1);
									((Player) event.getWhoClicked()).sendMessage(ChatColor.GREEN + "Skill learnt!");
								} else {
									((Player) event.getWhoClicked()).sendMessage(ChatColor.RED + "Not enough souls!");
								}
							}
							
							// Cripple's icon, paired with Dark Rush in the same group menu.
							if(event.getCurrentItem().getType() == Material.EYE_OF_ENDER) {
								level = plugin.activeskills.getInt(event.getWhoClicked().getUniqueId().toString() + ".cripple");
								int cost = (level * 100) + 100;
								if(souls >= cost) {
									plugin.soul.set(event.getWhoClicked().getUniqueId().toString(), (souls - cost));
									plugin.activeskills.set(event.getWhoClicked().getUniqueId().toString() + ".cripple", level + 1);
									((Player) event.getWhoClicked()).sendMessage(ChatColor.GREEN + "Skill learnt!");
								} else {
									((Player) event.getWhoClicked()).sendMessage(ChatColor.RED + "Not enough souls!");
								}
							}
							
							// Dark Rush's icon; its key is hyphenated, as written when the menu
							// lore is built.
							if(event.getCurrentItem().getType() == Material.RECORD_8) {
								level = plugin.activeskills.getInt(event.getWhoClicked().getUniqueId().toString() + ".dark-rush");
								int cost = (level * 100) + 100;
								if(souls >= cost) {
									plugin.soul.set(event.getWhoClicked().getUniqueId().toString(), (souls - cost));
									plugin.activeskills.set(event.getWhoClicked().getUniqueId().toString() + ".dark-rush", level + 1);
									((Player) event.getWhoClicked()).sendMessage(ChatColor.GREEN + "Skill learnt!");
								} else {
									((Player) event.getWhoClicked()).sendMessage(ChatColor.RED + "Not enough souls!");
								}
							}
							
							// Equilibrium's icon. Like the others, its level is read fresh here,
							// not taken from the lore.
							if(event.getCurrentItem().getType() == Material.MAGMA_CREAM) {
								level = plugin.activeskills.getInt(event.getWhoClicked().getUniqueId().toString() + ".equilibrium");
								int cost = (level * 100) + 100;
								if(souls >= cost) {
									plugin.soul.set(event.getWhoClicked().getUniqueId().toString(), (souls - cost));
									plugin.activeskills.set(event.getWhoClicked().getUniqueId().toString() + ".equilibrium", level + 1);
									((Player) event.getWhoClicked()).sendMessage(ChatColor.GREEN + "Skill learnt!");
								} else {
									((Player) event.getWhoClicked()).sendMessage(ChatColor.RED + "Not enough souls!");
								}
							}
							
							// Energy Transfer's icon; the last-but-one level shown in its lore
							// becomes stale after a purchase until the menu is reopened.
							if(event.getCurrentItem().getType() == Material.EXP_BOTTLE) {
								level = plugin.activeskills.getInt(event.getWhoClicked().getUniqueId().toString() + ".energy-transfer");
								int cost = (level * 100) + 100;
								if(souls >= cost) {
									plugin.soul.set(event.getWhoClicked().getUniqueId().toString(), (souls - cost));
									plugin.activeskills.set(event.getWhoClicked().getUniqueId().toString() + ".energy-transfer", level + 1);
									((Player) event.getWhoClicked()).sendMessage(ChatColor.GREEN + "Skill learnt!");
								} else {
									((Player) event.getWhoClicked()).sendMessage(ChatColor.RED + "Not enough souls!");
								}
							}
							
							// Conflagration's icon; a player at level 4 needs 500 souls for level
							// 5.
							if(event.getCurrentItem().getType() == Material.FLINT_AND_STEEL) {
								level = plugin.activeskills.getInt(event.getWhoClicked().getUniqueId().toString() + ".conflagration");
								int cost = (level * 100) + 100;
								if(souls >= cost) {
									plugin.soul.set(event.getWhoClicked().getUniqueId().toString(), (souls - cost));
									plugin.activeskills.set(event.getWhoClicked().getUniqueId().toString() + ".conflagration", level + 1);
									((Player) event.getWhoClicked()).sendMessage(ChatColor.GREEN + "Skill learnt!");
								} else {
									((Player) event.getWhoClicked()).sendMessage(ChatColor.RED + "Not enough souls!");
								}
							}
							
							// Aura of Flames' icon; its key is the same one onCommand reads when
							// building the lore.
							if(event.getCurrentItem().getType() == Material.LAVA_BUCKET) {
								level = plugin.activeskills.getInt(event.getWhoClicked().getUniqueId().toString() + ".aura-of-flames");
								int cost = (level * 100) + 100;
								if(souls >= cost) {
									plugin.soul.set(event.getWhoClicked().getUniqueId().toString(), (souls - cost));
									plugin.activeskills.set(event.getWhoClicked().getUniqueId().toString() + ".aura-of-flames", level + 1);
									((Player) event.getWhoClicked()).sendMessage(ChatColor.GREEN + "Skill learnt!");
								} else {
									((Player) event.getWhoClicked()).sendMessage(ChatColor.RED + "Not enough souls!");
								}
							}
							
							// Axe Slam's icon, keyed "axe-slam".
							if(event.getCurrentItem().getType() == Material.DIAMOND_AXE) {
								level = plugin.activeskills.getInt(event.getWhoClicked().getUniqueId().toString() + ".axe-slam");
								int cost = (level * 100) + 100;
								if(souls >= cost) {
									plugin.soul.set(event.getWhoClicked().getUniqueId().toString(), (souls - cost));
									plugin.activeskills.set(event.getWhoClicked().getUniqueId().toString() + ".axe-slam", level + 1);
									((Player) event.getWhoClicked()).sendMessage(ChatColor.GREEN + "Skill learnt!");
								} else {
									((Player) event.getWhoClicked()).sendMessage(ChatColor.RED + "Not enough souls!");
								}
							}
							
							// Crushing Blow's icon. On success this block sends no chat message;
							// only a shortfall is reported.
							if(event.getCurrentItem().getType() == Material.IRON_BLOCK) {
								level = plugin.activeskills.getInt(event.getWhoClicked().getUniqueId().toString() + ".crushing-blow");
								int cost = (level * 100) + 100;
								if(souls >= cost) {
									plugin.soul.set(event.getWhoClicked().getUniqueId().toString(), (souls - cost));
									plugin.activeskills.set(event.getWhoClicked().getUniqueId().toString() + ".crushing-blow", level + 1);
								} else {
									((Player) event.getWhoClicked()).sendMessage(ChatColor.RED + "Not enough souls!");
								}
							}
							
							// Takedown's icon; a success here is likewise reported only through
							// the changed level on the next open.
							if(event.getCurrentItem().getType() == Material.BONE) {
								level = plugin.activeskills.getInt(event.getWhoClicked().getUniqueId().toString() + ".takedown");
								int cost = (level * 100) + 100;
								if(souls >= cost) {
									plugin.soul.set(event.getWhoClicked().getUniqueId().toString(), (souls - cost));
									plugin.activeskills.set(event.getWhoClicked().getUniqueId().toString() + ".takedown", level + 1);
								} else {
									((Player) event.getWhoClicked()).sendMessage(ChatColor.RED + "Not enough souls!");
								}
							}
							
							// Safeguard's icon, stored under the lowercase "safeguard" key.
							if(event.getCurrentItem().getType() == Material.GOLD_CHESTPLATE) {
								level = plugin.activeskills.getInt(event.getWhoClicked().getUniqueId().toString() + ".safeguard");
								int cost = (level * 100) + 100;
								if(souls >= cost) {
									plugin.soul.set(event.getWhoClicked().getUniqueId().toString(), (souls - cost));
									plugin.activeskills.set(event.getWhoClicked().getUniqueId().toString() + ".safeguard", level + 1);
								} else {
									((Player) event.getWhoClicked()).sendMessage(ChatColor.RED + "Not enough souls!");
								}
							}
							
							// TriArrow's icon, keyed "triarrow".
							if(event.getCurrentItem().getType() == Material.ARROW) {
								level = plugin.activeskills.getInt(event.getWhoClicked().getUniqueId().toString() + ".triarrow");
								int cost = (level * 100) + 100;
								if(souls >= cost) {
									plugin.soul.set(event.getWhoClicked().getUniqueId().toString(), (souls - cost));
									plugin.activeskills.set(event.getWhoClicked().getUniqueId().toString() + ".triarrow", level + 1);
								} else {
									((Player) event.getWhoClicked()).sendMessage(ChatColor.RED + "Not enough souls!");
								}
							}
							
							// Flaming Arrow's icon, the last Material checked before saving.
							if(event.getCurrentItem().getType() == Material.FIREBALL) {
								level = plugin.activeskills.getInt(event.getWhoClicked().getUniqueId().toString() + ".flaming-arrow");
								int cost = (level * 100) + 100;
								if(souls >= cost) {
									plugin.soul.set(event.getWhoClicked().getUniqueId().toString(), (souls - cost));
									plugin.activeskills.set(event.getWhoClicked().getUniqueId().toString() + ".flaming-arrow", level + 1);
								} else {
									((Player) event.getWhoClicked()).sendMessage(ChatColor.RED + "Not enough souls!");
								}
							}
							// Both stores are saved on every right click on a marked icon, whether
							// or not a purchase happened.
							plugin.saveSouls();
							plugin.saveActiveSkills();
							// Closing the menu means the player must run "/skills arm" again to
							// see the new level and cost, since the lore is built only when the
							// menu opens.
							event.getWhoClicked().closeInventory();
						} else if(event.getAction() == InventoryAction.PICKUP_ALL) {
							// Left click arms the clicked skill, under the key its right click upgrades
							Material[] icons = { Material.IRON_SWORD, Material.REDSTONE, Material.EYE_OF_ENDER, Material.RECORD_8, Material.MAGMA_CREAM, Material.EXP_BOTTLE, Material.FLINT_AND_STEEL, Material.LAVA_BUCKET, Material.DIAMOND_AXE, Material.IRON_BLOCK, Material.BONE, Material.GOLD_CHESTPLATE, Material.ARROW, Material.FIREBALL };
							String[] keys = { "tripleslash", "blood-stab", "cripple", "dark-rush", "equilibrium", "energy-transfer", "conflagration", "aura-of-flames", "axe-slam", "crushing-blow", "takedown", "safeguard", "triarrow", "flaming-arrow" };
							// The loop does not break, but each Material appears once, so at most
							// one key is written. Clicking MAGMA_CREAM, index 4, stores
							// "equilibrium".
							for(int i = 0; i < icons.length; i++) {
								if(event.getCurrentItem().getType() == icons[i]) {
									// Arming checks neither the skill's level nor the soul
									// balance; the icon's Material alone decides what is stored
									// under armed-skill, which the no-argument command later
									// prints.
									plugin.activeskills.set(event.getWhoClicked().getUniqueId().toString() + ".armed-skill", keys[i]);
									((Player) event.getWhoClicked()).sendMessage(ChatColor.GREEN + "Skill armed: " + keys[i]);
								}
							}
							// Saved even when no icon matched, after which the menu closes the
							// same way as after a purchase.
							plugin.saveActiveSkills();
							event.getWhoClicked().closeInventory();
						}
					}
				}
			} catch(NullPointerException e) {
				
			}
		}
	}
}
