/*
 * Runs the plugin's chest menus and builds the stats window. onClick tells each menu apart by its
 * title and then either spends souls in plugin.soul and sets a learnt flag in plugin.reas, hands
 * out a crafted artifact, screens what may be placed in the equip menu, moves points in
 * plugin.stats, or records a class through setSkill and plugin.activeskills. openStatWindow builds
 * the stats menu, which onClick reads back by display name and reopens after each point is spent.
 * onInventoryClose turns the equip menu's first nine slots into a list of artifact names in
 * plugin.equip. Every store changed here is set in memory first and then written by the plugin's
 * matching save method.
 */
package me.calravel.skills;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Listener for the plugin's chest menus: learning skills, crafting artifacts, equipping them,
 * spending stat points and choosing or changing a skill. Each menu is told apart only by its
 * coloured title, so every title check must match the menu's title exactly, colour codes included.
 */
public class GUIs implements Listener {
	/**
	 * Gives the handlers the config, the soul, research, stats, active-skill and equipment stores,
	 * their save methods and the skill getters and setters.
	 */
	public SkillsPlugin plugin;
	/**
	 * Only keeps the plugin reference. Bukkit calls the handlers only after an instance is
	 * registered as a listener.
	 */
	public GUIs(SkillsPlugin plugin) {
		this.plugin = plugin;
	}
	/**
	 * One handler serves every menu. The title checks are independent ifs, and since the titles
	 * all differ at most one of them matches a click.
	 */
	@EventHandler
	public void onClick(InventoryClickEvent event) {
		// Clicks by non-player entities are ignored.
		if (event.getWhoClicked() instanceof Player) {
			// The cast follows the instanceof test. From here on p is the clicking player, and
			// every soul, research, stat and equipment key below is built from p's UUID string.
			Player p = (Player) event.getWhoClicked();
			// Inventories without a name are skipped before any title comparison.
			if (event.getInventory().getName() != null) {
				// A NullPointerException raised anywhere below ends the whole click quietly.
				// Examples are reading a missing item, meta or lore. Any cancellation made before
				// the throw still applies.
				try {
					// getName returns the inventory title. The title holds the dark red colour
					// code followed by the text, and whatever builds this menu must produce
					// exactly that string, or none of the purchase branches run.
					if (event.getInventory().getName().equals(ChatColor.DARK_RED + "Improve your skill")) {
						// The click is cancelled before anything else, so it stays cancelled even
						// if a later step throws and the handler returns early. Nothing can be
						// dragged out of the skill menu either way.
						event.setCancelled(true);
						// A missing clicked item throws here and ends in the handler below.
						if (event.getCurrentItem().getType() != null) {
							// The iron sword icon is parry. Its cost path
							// costs.weaponsmaster.parry and its research path
							// <uuid>.weaponsmaster.parry end in the same class.skill suffix. Each
							// branch below repeats that pairing for its own skill, so renaming a
							// skill means changing both strings together.
							if (event.getCurrentItem().getType() == Material.IRON_SWORD) {
								// Bukkit's getLore returns null for an item without lore, which
								// the next test guards against before contains is called.
								List<String> lore = event.getCurrentItem().getItemMeta().getLore();
							     // Only an item whose lore holds the red bold "not learnt" line
							     // can be bought. Clicking an icon without that line does nothing
							     // beyond the cancel above.
							     if (lore != null && lore.contains(ChatColor.DARK_RED + "" + ChatColor.BOLD + "You haven't learnt this skill")) {
							    	 // Bukkit's getInt returns 0 for a missing path, so a skill
							    	 // with no configured cost can be learnt for nothing.
							    	 int cost = plugin.getConfig().getInt("costs.weaponsmaster.parry");
							    	 // A balance equal to the cost is enough. With 300 souls, a
							    	 // 300-soul skill is bought and the balance becomes 0.
							    	 if (plugin.soul.getInt(p.getUniqueId().toString()) >= cost) {
							    	 // The balance is read again instead of reusing the value
							    	 // tested above. Nothing runs between the two reads in this
							    	 // click, so they agree: 450 tested and 450 read, then 450
							    	 // minus a cost of 300 stores 150.
							    	 int currsouls = plugin.soul.getInt(p.getUniqueId().toString());
							    	 // The new balance is written and saved at once, then the
							    	 // research flag is set and saved. Both stores are rewritten
							    	 // on every purchase.
							    	 plugin.soul.set(p.getUniqueId().toString(), currsouls-cost);
							    	plugin.saveSouls();
							    	 // A learnt skill is stored as true under the player UUID
							    	 // followed by class and skill, for example
							    	 // "<uuid>.weaponsmaster.parry".
							    	 plugin.reas.set(p.getUniqueId().toString() + ".weaponsmaster.parry", true);
							   		plugin.saveResearch();
							    	 // The menu closes only on a successful purchase. On a failed
							    	 // one it stays open, so another icon can be tried.
							    	 p.closeInventory();
							    	 p.sendMessage(ChatColor.GREEN + "You've learnt parry!");
							   		
							    	 }
							    	 else {
							    		 // A failed purchase writes nothing and saves nothing.
							    		 // Balance and research flags stay as they were.
							    		 p.sendMessage(ChatColor.RED + "You do not have enough souls!");
							    	 }
							  		}
							}
							// The purchase branches are separate ifs keyed on material alone.
							// Every icon in this menu therefore needs its own material, or one
							// click would run more than one purchase.
							if (event.getCurrentItem().getType() == Material.FIREBALL) {
								List<String> lore = event.getCurrentItem().getItemMeta().getLore();
							     if (lore.isEmpty() == false && lore.contains(ChatColor.DARK_RED + "" + ChatColor.BOLD + "You haven't learnt this skill")) {
							    	 // Reflect is priced at costs.weaponsmaster.reflect and
							    	 // recorded at <uuid>.weaponsmaster.reflect. Both paths must
							    	 // name the same skill for the price and the learnt flag to
							    	 // refer to one thing.
							    	 int cost = plugin.getConfig().getInt("costs.weaponsmaster.reflect");
							    	 if (plugin.soul.getInt(p.getUniqueId().toString()) >= cost) {
							    	 int currsouls = plugin.soul.getInt(p.getUniqueId().toString());
							    	 plugin.soul.set(p.getUniqueId().toString(), currsouls-cost);
								    	plugin.saveSouls();
								    	 plugin.reas.set(p.getUniqueId().toString() + ".weaponsmaster.reflect", true);
								   		plugin.saveResearch();
								    	 p.closeInventory();
								    	 p.sendMessage(ChatColor.GREEN + "You've learnt reflect!");
							    	 }
							    	 else {
							    		 p.sendMessage(ChatColor.RED + "You do not have enough souls!");
							    	 }
							  		}
							}
							// Sugar is the dodge icon. Its cost and research paths both end in
							// weaponsmaster.dodge.
							if (event.getCurrentItem().getType() == Material.SUGAR) {
								List<String> lore = event.getCurrentItem().getItemMeta().getLore();
							     if (lore.isEmpty() == false && lore.contains(ChatColor.DARK_RED + "" + ChatColor.BOLD + "You haven't learnt this skill")) {
							    	 int cost = plugin.getConfig().getInt("costs.weaponsmaster.dodge");
							    	 if (plugin.soul.getInt(p.getUniqueId().toString()) >= cost) {
							    	 int currsouls = plugin.soul.getInt(p.getUniqueId().toString());
							    	 plugin.soul.set(p.getUniqueId().toString(), currsouls-cost);
								    	plugin.saveSouls();
								    	 plugin.reas.set(p.getUniqueId().toString() + ".weaponsmaster.dodge", true);
								   		plugin.saveResearch();
								  		p.closeInventory();
								    	 p.sendMessage(ChatColor.GREEN + "You've learnt dodge!");
							    	 }
							    	 else {
							    		 p.sendMessage(ChatColor.RED + "You do not have enough souls!");
							    	 }
							   		
							  		}
							}
							// The anvil icon buys the skill stored as
							// weaponsmaster.weapons-forger. The chat text calls it weapon forging,
							// but only the key is persisted.
							if (event.getCurrentItem().getType() == Material.ANVIL) {
								List<String> lore = event.getCurrentItem().getItemMeta().getLore();
							     if (lore != null && lore.contains(ChatColor.DARK_RED + "" + ChatColor.BOLD + "You haven't learnt this skill")) {
							    	 int cost = plugin.getConfig().getInt("costs.weaponsmaster.weapons-forger");
							    	 if (plugin.soul.getInt(p.getUniqueId().toString()) >= cost) {
							    	 int currsouls = plugin.soul.getInt(p.getUniqueId().toString());
							    	 plugin.soul.set(p.getUniqueId().toString(), currsouls-cost);
								    	plugin.saveSouls();
								    	 plugin.reas.set(p.getUniqueId().toString() + ".weaponsmaster.weapons-forger", true);
								   		plugin.saveResearch();
								    	 p.closeInventory();
								    	 p.sendMessage(ChatColor.GREEN + "You've learnt weapon forging!!");
							    	 }
							    	 else {
							    		 p.sendMessage(ChatColor.RED + "You do not have enough souls!");
							    	 }
							   		
							  		}
							}
							// The diamond sword icon buys weaponsmaster.waltz, announced as blade
							// waltz. A diamond sword in the crafting menu is a different branch,
							// because that menu has another title.
							if (event.getCurrentItem().getType() == Material.DIAMOND_SWORD) {
								List<String> lore = event.getCurrentItem().getItemMeta().getLore();
							     if (lore != null && lore.contains(ChatColor.DARK_RED + "" + ChatColor.BOLD + "You haven't learnt this skill")) {
							    	 int cost = plugin.getConfig().getInt("costs.weaponsmaster.waltz");
							    	 if (plugin.soul.getInt(p.getUniqueId().toString()) >= cost) {
							    	 int currsouls = plugin.soul.getInt(p.getUniqueId().toString());
							    	 plugin.soul.set(p.getUniqueId().toString(), currsouls-cost);
								    	plugin.saveSouls();
							    	 plugin.reas.set(p.getUniqueId().toString() + ".weaponsmaster.waltz", true);
							   		plugin.saveResearch();
							  		p.closeInventory();
							  		p.sendMessage(ChatColor.GREEN + "You've learnt blade waltz!");
							    	 }
							    	 else {
							    		 p.sendMessage(ChatColor.RED + "You do not have enough souls!");
							    	 }
							   		
							  		}
							}
							// From here the paths switch to the mage class. The gold axe buys
							// mage.unholy-smite, which chat calls smite. The menu title and the
							// lore test are the same as for the weapons master icons.
							if (event.getCurrentItem().getType() == Material.GOLD_AXE) {
								List<String> lore = event.getCurrentItem().getItemMeta().getLore();
							     if (lore != null && lore.contains(ChatColor.DARK_RED + "" + ChatColor.BOLD + "You haven't learnt this skill")) {
							    	 int cost = plugin.getConfig().getInt("costs.mage.unholy-smite");
							    	 if (plugin.soul.getInt(p.getUniqueId().toString()) >= cost) {
							    	 int currsouls = plugin.soul.getInt(p.getUniqueId().toString());
							    	 plugin.soul.set(p.getUniqueId().toString(), currsouls-cost);
								    	plugin.saveSouls();
							    	 plugin.reas.set(p.getUniqueId().toString() + ".mage.unholy-smite", true);
							   		plugin.saveResearch();
							    	 p.closeInventory();
							    	 p.sendMessage(ChatColor.GREEN + "You've learnt smite!");
							    	 }
							    	 else {
							    		 p.sendMessage(ChatColor.RED + "You do not have enough souls!");
							    	 }
							   		
							  		}
							}
							// Cobweb buys mage.slow-down. Cost and flag share that suffix.
							if (event.getCurrentItem().getType() == Material.WEB) {
								List<String> lore = event.getCurrentItem().getItemMeta().getLore();
							     if (lore != null && lore.contains(ChatColor.DARK_RED + "" + ChatColor.BOLD + "You haven't learnt this skill")) {
							    	 int cost = plugin.getConfig().getInt("costs.mage.slow-down");
							    	 if (plugin.soul.getInt(p.getUniqueId().toString()) >= cost) {
							    	 int currsouls = plugin.soul.getInt(p.getUniqueId().toString());
							    	 plugin.soul.set(p.getUniqueId().toString(), currsouls-cost);
								    	plugin.saveSouls();
							    	 plugin.reas.set(p.getUniqueId().toString() + ".mage.slow-down", true);
							   		plugin.saveResearch();
							    	 p.closeInventory();
							    	 p.sendMessage(ChatColor.GREEN + "You've learnt slow down!");
							    	 }
							    	 else {
							    		 p.sendMessage(ChatColor.RED + "You do not have enough souls!");
							    	 }
							   		
							  		}
							}
							// Bone buys mage.the-summoning, announced as conjure. Bone is also the
							// beast master icon in the class menus, which are separate branches
							// under other titles.
							if (event.getCurrentItem().getType() == Material.BONE) {
								List<String> lore = event.getCurrentItem().getItemMeta().getLore();
							     if (lore != null && lore.contains(ChatColor.DARK_RED + "" + ChatColor.BOLD + "You haven't learnt this skill")) {
							    	 int cost = plugin.getConfig().getInt("costs.mage.the-summoning");
							    	 if (plugin.soul.getInt(p.getUniqueId().toString()) >= cost) {
							    	 int currsouls = plugin.soul.getInt(p.getUniqueId().toString());
							    	 plugin.soul.set(p.getUniqueId().toString(), currsouls-cost);
								     plugin.saveSouls();
								     plugin.reas.set(p.getUniqueId().toString() + ".mage.the-summoning", true);
								     plugin.saveResearch();
								     p.closeInventory();
								     p.sendMessage(ChatColor.GREEN + "You've learnt conjure!");
							    	 }
							    	 else {
							    		 p.sendMessage(ChatColor.RED + "You do not have enough souls!");
							    	 }
							  		
							  		}
							}
							// Wheat buys mage.harvest.
							if (event.getCurrentItem().getType() == Material.WHEAT) {
								List<String> lore = event.getCurrentItem().getItemMeta().getLore();
							     if (lore != null && lore.contains(ChatColor.DARK_RED + "" + ChatColor.BOLD + "You haven't learnt this skill")) {
							    	 int cost = plugin.getConfig().getInt("costs.mage.harvest");
							    	 if (plugin.soul.getInt(p.getUniqueId().toString()) >= cost) {
							    	 int currsouls = plugin.soul.getInt(p.getUniqueId().toString());
							    	 plugin.soul.set(p.getUniqueId().toString(), currsouls-cost);
								     plugin.saveSouls();
								     plugin.reas.set(p.getUniqueId().toString() + ".mage.harvest", true);
								     plugin.saveResearch();
								     p.closeInventory();
								     p.sendMessage(ChatColor.GREEN + "You've learnt harvest!");
							    	 }
							    	 else {
							    		 p.sendMessage(ChatColor.RED + "You do not have enough souls!");
							    	 }
							  		}
							}
							// Only the material is compared, so the icon's potion data value plays
							// no part in choosing this branch for mage.potion-master.
							if (event.getCurrentItem().getType() == Material.POTION) {
								List<String> lore = event.getCurrentItem().getItemMeta().getLore();
							     if (lore != null && lore.contains(ChatColor.DARK_RED + "" + ChatColor.BOLD + "You haven't learnt this skill")) {
							    	 int cost = plugin.getConfig().getInt("costs.mage.potion-master");
							    	 if (plugin.soul.getInt(p.getUniqueId().toString()) >= cost) {
							    	 int currsouls = plugin.soul.getInt(p.getUniqueId().toString());
							    	 plugin.soul.set(p.getUniqueId().toString(), currsouls-cost);
								     plugin.saveSouls();
								     plugin.reas.set(p.getUniqueId().toString() + ".mage.potion-master", true);
								     plugin.saveResearch();
								     p.closeInventory();
								     p.sendMessage(ChatColor.GREEN + "You've learnt potion master!");
							    	 }
							    	 else {
							    		 p.sendMessage(ChatColor.RED + "You do not have enough souls!");
							    	 }
							  		}
							}
							// Juggernaut skills start here. The nether star buys
							// juggernaut.unstoppable.
							if (event.getCurrentItem().getType() == Material.NETHER_STAR) {
								List<String> lore = event.getCurrentItem().getItemMeta().getLore();
							     if (lore != null && lore.contains(ChatColor.DARK_RED + "" + ChatColor.BOLD + "You haven't learnt this skill")) {
							    	 int cost = plugin.getConfig().getInt("costs.juggernaut.unstoppable");
							    	 if (plugin.soul.getInt(p.getUniqueId().toString()) >= cost) {
							    	 int currsouls = plugin.soul.getInt(p.getUniqueId().toString());
							    	 plugin.soul.set(p.getUniqueId().toString(), currsouls-cost);
								     plugin.saveSouls();
								    plugin.reas.set(p.getUniqueId().toString() + ".juggernaut.unstoppable", true);
								    plugin.saveResearch();
								     p.closeInventory();
								     p.sendMessage(ChatColor.GREEN + "You've learnt unstoppable!");
							    	 }
							    	 else {
							    		 p.sendMessage(ChatColor.RED + "You do not have enough souls!");
							    	 }
							  		}
							}
							// The iron chestplate buys juggernaut.iron-skin here. The same
							// material picks the juggernaut class in the skill-choice menus, which
							// are told apart from this one by title.
							if (event.getCurrentItem().getType() == Material.IRON_CHESTPLATE) {
								List<String> lore = event.getCurrentItem().getItemMeta().getLore();
							     if (lore != null && lore.contains(ChatColor.DARK_RED + "" + ChatColor.BOLD + "You haven't learnt this skill")) {
							    	 int cost = plugin.getConfig().getInt("costs.juggernaut.iron-skin");
							    	 if (plugin.soul.getInt(p.getUniqueId().toString()) >= cost) {
							    	 int currsouls = plugin.soul.getInt(p.getUniqueId().toString());
							    	 plugin.soul.set(p.getUniqueId().toString(), currsouls-cost);
								     plugin.saveSouls();
								    plugin.reas.set(p.getUniqueId().toString() + ".juggernaut.iron-skin", true);
								    plugin.saveResearch();
								     p.closeInventory();
								     p.sendMessage(ChatColor.GREEN + "You've learnt iron skin!");
							    	 }
							    	 else {
							    		 p.sendMessage(ChatColor.RED + "You do not have enough souls!");
							    	 }
							  		}
							}
							// Any sapling variety matches, because the data value is not checked.
							// It buys juggernaut.environmental-immunity.
							if (event.getCurrentItem().getType() == Material.SAPLING) {
								List<String> lore = event.getCurrentItem().getItemMeta().getLore();
							     if (lore != null && lore.contains(ChatColor.DARK_RED + "" + ChatColor.BOLD + "You haven't learnt this skill")) {
							    	 int cost = plugin.getConfig().getInt("costs.juggernaut.environmental-immunity");
							    	 if (plugin.soul.getInt(p.getUniqueId().toString()) >= cost) {
							    	 int currsouls = plugin.soul.getInt(p.getUniqueId().toString());
							    	 plugin.soul.set(p.getUniqueId().toString(), currsouls-cost);
								     plugin.saveSouls();
							    	plugin.reas.set(p.getUniqueId().toString() + ".juggernaut.environmental-immunity", true);
								    plugin.saveResearch();
								     p.closeInventory();
								     p.sendMessage(ChatColor.GREEN + "You've learnt environmental immunity!");
							    	 }
							    	 else {
							    		 p.sendMessage(ChatColor.RED + "You do not have enough souls!");
							    	 }
							  		}
							}
							// The beacon buys juggernaut.willpower.
							if (event.getCurrentItem().getType() == Material.BEACON) {
								List<String> lore = event.getCurrentItem().getItemMeta().getLore();
							     if (lore != null && lore.contains(ChatColor.DARK_RED + "" + ChatColor.BOLD + "You haven't learnt this skill")) {
							    	 int cost = plugin.getConfig().getInt("costs.juggernaut.willpower");
							    	 if (plugin.soul.getInt(p.getUniqueId().toString()) >= cost) {
							    	 int currsouls = plugin.soul.getInt(p.getUniqueId().toString());
							    	 plugin.soul.set(p.getUniqueId().toString(), currsouls-cost);
								     plugin.saveSouls();
							    	plugin.reas.set(p.getUniqueId().toString() + ".juggernaut.willpower", true);
								    plugin.saveResearch();
								     p.closeInventory();
								     p.sendMessage(ChatColor.GREEN + "You've learnt willpower!");
							    	 }
							    	 else {
							    		 p.sendMessage(ChatColor.RED + "You do not have enough souls!");
							    	 }
							 		}
							}
							// A golden apple of any data value matches here and buys
							// juggernaut.perseverance.
							if (event.getCurrentItem().getType() == Material.GOLDEN_APPLE) {
								List<String> lore = event.getCurrentItem().getItemMeta().getLore();
							     if (lore != null && lore.contains(ChatColor.DARK_RED + "" + ChatColor.BOLD + "You haven't learnt this skill")) {
							    	 int cost = plugin.getConfig().getInt("costs.juggernaut.perseverance");
							    	 if (plugin.soul.getInt(p.getUniqueId().toString()) >= cost) {
							    	 int currsouls = plugin.soul.getInt(p.getUniqueId().toString());
							    	 plugin.soul.set(p.getUniqueId().toString(), currsouls-cost);
								     plugin.saveSouls();
							    	plugin.reas.set(p.getUniqueId().toString() + ".juggernaut.perseverance", true);
								    plugin.saveResearch();
								     p.closeInventory();
								     p.sendMessage(ChatColor.GREEN + "You've learnt perseverance!");
							    	 }
							    	 else {
							    		 p.sendMessage(ChatColor.RED + "You do not have enough souls!");
							    	 }
							  		}
							}
							// Pyro skills start here. The lava bucket buys pyro.lava-immunity.
							if (event.getCurrentItem().getType() == Material.LAVA_BUCKET) {
								List<String> lore = event.getCurrentItem().getItemMeta().getLore();
							     if (lore != null && lore.contains(ChatColor.DARK_RED + "" + ChatColor.BOLD + "You haven't learnt this skill")) {
							    	 int cost = plugin.getConfig().getInt("costs.pyro.lava-immunity");
							    	 if (plugin.soul.getInt(p.getUniqueId().toString()) >= cost) {
							    	 int currsouls = plugin.soul.getInt(p.getUniqueId().toString());
							    	 plugin.soul.set(p.getUniqueId().toString(), currsouls-cost);
								     plugin.saveSouls();
							    	plugin.reas.set(p.getUniqueId().toString() + ".pyro.lava-immunity", true);
								    plugin.saveResearch();
								    p.closeInventory();
								    p.sendMessage(ChatColor.GREEN + "You've learnt lava immunity!");
							    	 }
							    	 else {
							    		 p.sendMessage(ChatColor.RED + "You do not have enough souls!");
							    	 }
							  		}
							}
							// Flint and steel buys pyro.ignition. The same material selects the
							// pyro class in the choice menus.
							if (event.getCurrentItem().getType() == Material.FLINT_AND_STEEL) {
								List<String> lore = event.getCurrentItem().getItemMeta().getLore();
							     if (lore != null && lore.contains(ChatColor.DARK_RED + "" + ChatColor.BOLD + "You haven't learnt this skill")) {
							    	 int cost = plugin.getConfig().getInt("costs.pyro.ignition");
							    	 if (plugin.soul.getInt(p.getUniqueId().toString()) >= cost) {
							    	 int currsouls = plugin.soul.getInt(p.getUniqueId().toString());
							    	 plugin.soul.set(p.getUniqueId().toString(), currsouls-cost);
								     plugin.saveSouls();
							    	plugin.reas.set(p.getUniqueId().toString() + ".pyro.ignition", true);
								    plugin.saveResearch();
								     p.closeInventory();
								     p.sendMessage(ChatColor.GREEN + "You've learnt ignition!");
							    	 }
							    	 else {
							    		 p.sendMessage(ChatColor.RED + "You do not have enough souls!");
							    	 }
							  		}
							}
							// The firework charge buys pyro.pyromania.
							if (event.getCurrentItem().getType() == Material.FIREWORK_CHARGE) {
								List<String> lore = event.getCurrentItem().getItemMeta().getLore();
							     if (lore != null && lore.contains(ChatColor.DARK_RED + "" + ChatColor.BOLD + "You haven't learnt this skill")) {
							    	 int cost = plugin.getConfig().getInt("costs.pyro.pyromania");
							    	 if (plugin.soul.getInt(p.getUniqueId().toString()) >= cost) {
							    	 int currsouls = plugin.soul.getInt(p.getUniqueId().toString());
							    	 plugin.soul.set(p.getUniqueId().toString(), currsouls-cost);
								     plugin.saveSouls();
							    	plugin.reas.set(p.getUniqueId().toString() + ".pyro.pyromania", true);
								    plugin.saveResearch();
								     p.closeInventory();
								     p.sendMessage(ChatColor.GREEN + "You've learnt pyromania!");
							    	 }
							    	 else {
							    		 p.sendMessage(ChatColor.RED + "You do not have enough souls!");
							    	 }
							  		}
							}
							// Netherrack buys pyro.netherrack-bomb.
							if (event.getCurrentItem().getType() == Material.NETHERRACK) {
								List<String> lore = event.getCurrentItem().getItemMeta().getLore();
							     if (lore != null && lore.contains(ChatColor.DARK_RED + "" + ChatColor.BOLD + "You haven't learnt this skill")) {
							    	 int cost = plugin.getConfig().getInt("costs.pyro.netherrack-bomb");
							    	 if (plugin.soul.getInt(p.getUniqueId().toString()) >= cost) {
							    	 int currsouls = plugin.soul.getInt(p.getUniqueId().toString());
							    	 plugin.soul.set(p.getUniqueId().toString(), currsouls-cost);
								     plugin.saveSouls();
								     plugin.reas.set(p.getUniqueId().toString() + ".pyro.netherrack-bomb", true);
								     plugin.saveResearch();
								     p.closeInventory();
								     p.sendMessage(ChatColor.GREEN + "You've learnt netherrack bomb!");
							    	 }
							    	 else {
							    		 p.sendMessage(ChatColor.RED + "You do not have enough souls!");
							    	 }
							  		}
							}
							// The enchanted book buys pyro.aspect-of-the-flame.
							if (event.getCurrentItem().getType() == Material.ENCHANTED_BOOK) {
								List<String> lore = event.getCurrentItem().getItemMeta().getLore();
							     if (lore.isEmpty() == false && lore.contains(ChatColor.DARK_RED + "" + ChatColor.BOLD + "You haven't learnt this skill")) {
							    	 int cost = plugin.getConfig().getInt("costs.pyro.aspect-of-the-flame");
							    	 if (plugin.soul.getInt(p.getUniqueId().toString()) >= cost) {
							    	 int currsouls = plugin.soul.getInt(p.getUniqueId().toString());
							    	 plugin.soul.set(p.getUniqueId().toString(), currsouls-cost);
								     plugin.saveSouls();
								     plugin.reas.set(p.getUniqueId().toString() + ".pyro.aspect-of-the-flame", true);
								     plugin.saveResearch();
								     p.closeInventory();
								     p.sendMessage(ChatColor.GREEN + "You've learnt aspect of the flame!");
							    	 }
							    	 else {
							    		 p.sendMessage(ChatColor.RED + "You do not have enough souls!");
							    	 }
							   		
							  		}
							}
							// Ranger skills start here. Quartz buys ranger.gotta-go-fast, which
							// chat calls swiftness.
							if (event.getCurrentItem().getType() == Material.QUARTZ) {
								List<String> lore = event.getCurrentItem().getItemMeta().getLore();
							     if (lore != null && lore.contains(ChatColor.DARK_RED + "" + ChatColor.BOLD + "You haven't learnt this skill")) {
							    	 int cost = plugin.getConfig().getInt("costs.ranger.gotta-go-fast");
							    	 if (plugin.soul.getInt(p.getUniqueId().toString()) >= cost) {
							    	 int currsouls = plugin.soul.getInt(p.getUniqueId().toString());
							    	 plugin.soul.set(p.getUniqueId().toString(), currsouls-cost);
								     plugin.saveSouls();
								     plugin.reas.set(p.getUniqueId().toString() + ".ranger.gotta-go-fast", true);
								     plugin.saveResearch();
								     p.closeInventory();
								     p.sendMessage(ChatColor.GREEN + "You've learnt swiftness!");
							    	 }
							    	 else {
							    		 p.sendMessage(ChatColor.RED + "You do not have enough souls!");
							    	 }
							  		}
							}
							// The fermented spider eye buys ranger.noxius-venom. The key keeps
							// that spelling, and a lookup must use it exactly.
							if (event.getCurrentItem().getType() == Material.FERMENTED_SPIDER_EYE) {
								List<String> lore = event.getCurrentItem().getItemMeta().getLore();
							     if (lore != null && lore.contains(ChatColor.DARK_RED + "" + ChatColor.BOLD + "You haven't learnt this skill")) {
							    	 int cost = plugin.getConfig().getInt("costs.ranger.noxius-venom");
							    	 if (plugin.soul.getInt(p.getUniqueId().toString()) >= cost) {
							    	 int currsouls = plugin.soul.getInt(p.getUniqueId().toString());
							    	 plugin.soul.set(p.getUniqueId().toString(), currsouls-cost);
								     plugin.saveSouls();
								     plugin.reas.set(p.getUniqueId().toString() + ".ranger.noxius-venom", true);
								     plugin.saveResearch();
								     p.closeInventory();
								     p.sendMessage(ChatColor.GREEN + "You've learnt noxius venom!");
							    	 }
							    	 else {
							    		 p.sendMessage(ChatColor.RED + "You do not have enough souls!");
							    	 }
							  		}
							}
							// Ink sack covers every dye colour, since the data value is not
							// checked. It buys ranger.dusk-mist.
							if (event.getCurrentItem().getType() == Material.INK_SACK) {
								List<String> lore = event.getCurrentItem().getItemMeta().getLore();
							     if (lore.isEmpty() == false && lore.contains(ChatColor.DARK_RED + "" + ChatColor.BOLD + "You haven't learnt this skill")) {
							    	 int cost = plugin.getConfig().getInt("costs.ranger.dusk-mist");
							    	 if (plugin.soul.getInt(p.getUniqueId().toString()) >= cost) {
							    	 int currsouls = plugin.soul.getInt(p.getUniqueId().toString());
							    	 plugin.soul.set(p.getUniqueId().toString(), currsouls-cost);
								     plugin.saveSouls();
								     plugin.reas.set(p.getUniqueId().toString() + ".ranger.dusk-mist", true);
								     plugin.saveResearch();
								     p.closeInventory();
								     p.sendMessage(ChatColor.GREEN + "You've learnt dusk mist!");
							    	 }
							    	 else {
							    		 p.sendMessage(ChatColor.RED + "You do not have enough souls!");
							    	 }
							   		
							  		}
							}
							// The eye of ender buys ranger.unseen-threat. In the choice menus the
							// same material picks the ranger class.
							if (event.getCurrentItem().getType() == Material.EYE_OF_ENDER) {
								List<String> lore = event.getCurrentItem().getItemMeta().getLore();
							     if (lore != null && lore.contains(ChatColor.DARK_RED + "" + ChatColor.BOLD + "You haven't learnt this skill")) {
							    	 int cost = plugin.getConfig().getInt("costs.ranger.unseen-threat");
							    	 if (plugin.soul.getInt(p.getUniqueId().toString()) >= cost) {
							    	 int currsouls = plugin.soul.getInt(p.getUniqueId().toString());
							    	 plugin.soul.set(p.getUniqueId().toString(), currsouls-cost);
								     plugin.saveSouls();
								     plugin.reas.set(p.getUniqueId().toString() + ".ranger.unseen-threat", true);
								     plugin.saveResearch();
								     p.closeInventory();
								     p.sendMessage(ChatColor.GREEN + "You've learnt unseen threat!");
							    	 }
							    	 else {
							    		 p.sendMessage(ChatColor.RED + "You do not have enough souls!");
							    	 }
							  		}
							}
							// Magma cream buys ranger.neutrality here. In the crafting menu the
							// same material is the Sphere of Sunlight recipe.
							if (event.getCurrentItem().getType() == Material.MAGMA_CREAM) {
								List<String> lore = event.getCurrentItem().getItemMeta().getLore();
							     if (lore != null && lore.contains(ChatColor.DARK_RED + "" + ChatColor.BOLD + "You haven't learnt this skill")) {
							    	 int cost = plugin.getConfig().getInt("costs.ranger.neutrality");
							    	 if (plugin.soul.getInt(p.getUniqueId().toString()) >= cost) {
							    	 int currsouls = plugin.soul.getInt(p.getUniqueId().toString());
							    	 plugin.soul.set(p.getUniqueId().toString(), currsouls-cost);
								     plugin.saveSouls();
								     plugin.reas.set(p.getUniqueId().toString() + ".ranger.neutrality", true);
								     plugin.saveResearch();
								     p.closeInventory();
								     p.sendMessage(ChatColor.GREEN + "You've learnt neutrality!");
							    	 }
							    	 else {
							    		 p.sendMessage(ChatColor.RED + "You do not have enough souls!");
							    	 }
							  		}
							}
							// Beast master skills start here. The lead buys beastmaster.taming.
							if (event.getCurrentItem().getType() == Material.LEASH) {
								List<String> lore = event.getCurrentItem().getItemMeta().getLore();
							     if (lore != null && lore.contains(ChatColor.DARK_RED + "" + ChatColor.BOLD + "You haven't learnt this skill")) {
							    	 int cost = plugin.getConfig().getInt("costs.beastmaster.taming");
							    	 if (plugin.soul.getInt(p.getUniqueId().toString()) >= cost) {
							    	 int currsouls = plugin.soul.getInt(p.getUniqueId().toString());
							    	 plugin.soul.set(p.getUniqueId().toString(), currsouls-cost);
								     plugin.saveSouls();
								     plugin.reas.set(p.getUniqueId().toString() + ".beastmaster.taming", true);
								     plugin.saveResearch();
								     p.closeInventory();
								     p.sendMessage(ChatColor.GREEN + "You've learnt taming!");
							    	 }
							    	 else {
							    		 p.sendMessage(ChatColor.RED + "You do not have enough souls!");
							    	 }
							  		}
							}
							// The glistering melon buys beastmaster.loyalty.
							if (event.getCurrentItem().getType() == Material.SPECKLED_MELON) {
								List<String> lore = event.getCurrentItem().getItemMeta().getLore();
							     if (lore != null && lore.contains(ChatColor.DARK_RED + "" + ChatColor.BOLD + "You haven't learnt this skill")) {
							    	 int cost = plugin.getConfig().getInt("costs.beastmaster.loyalty");
							    	 if (plugin.soul.getInt(p.getUniqueId().toString()) >= cost) {
							    	 int currsouls = plugin.soul.getInt(p.getUniqueId().toString());
							    	 plugin.soul.set(p.getUniqueId().toString(), currsouls-cost);
								     plugin.saveSouls();
								     plugin.reas.set(p.getUniqueId().toString() + ".beastmaster.loyalty", true);
								     plugin.saveResearch();
								     p.closeInventory();
								     p.sendMessage(ChatColor.GREEN + "You've learnt loyalty!");
							    	 }
							    	 else {
							    		 p.sendMessage(ChatColor.RED + "You do not have enough souls!");
							    	 }
							  		}
							}
							// Every skull variety matches, since only the material is compared. It
							// buys beastmaster.life-siphon.
							if (event.getCurrentItem().getType() == Material.SKULL_ITEM) {
								List<String> lore = event.getCurrentItem().getItemMeta().getLore();
							     if (lore != null && lore.contains(ChatColor.DARK_RED + "" + ChatColor.BOLD + "You haven't learnt this skill")) {
							    	 int cost = plugin.getConfig().getInt("costs.beastmaster.life-siphon");
							    	 if (plugin.soul.getInt(p.getUniqueId().toString()) >= cost) {
							    	 int currsouls = plugin.soul.getInt(p.getUniqueId().toString());
							    	 plugin.soul.set(p.getUniqueId().toString(), currsouls-cost);
								     plugin.saveSouls();
								     plugin.reas.set(p.getUniqueId().toString() + ".beastmaster.life-siphon", true);
								     plugin.saveResearch();
								     p.closeInventory();
								     p.sendMessage(ChatColor.GREEN + "You've learnt life siphon!");
							    	 }
							    	 else {
							    		 p.sendMessage(ChatColor.RED + "You do not have enough souls!");
							    	 }
							  		}
							}
							// The torch buys beastmaster.inspiration.
							if (event.getCurrentItem().getType() == Material.TORCH) {
								List<String> lore = event.getCurrentItem().getItemMeta().getLore();
							     if (lore != null && lore.contains(ChatColor.DARK_RED + "" + ChatColor.BOLD + "You haven't learnt this skill")) {
							    	 int cost = plugin.getConfig().getInt("costs.beastmaster.inspiration");
							    	 if (plugin.soul.getInt(p.getUniqueId().toString()) >= cost) {
							    	 int currsouls = plugin.soul.getInt(p.getUniqueId().toString());
							    	 plugin.soul.set(p.getUniqueId().toString(), currsouls-cost);
								     plugin.saveSouls();
								     plugin.reas.set(p.getUniqueId().toString() + ".beastmaster.inspiration", true);
								     plugin.saveResearch();
								     p.closeInventory();
								     p.sendMessage(ChatColor.GREEN + "You've learnt inspiration!");
							    	 }
							    	 else {
							    		 p.sendMessage(ChatColor.RED + "You do not have enough souls!");
							    	 }
							  		}
							}
							// Cactus buys beastmaster.ferocity.
							if (event.getCurrentItem().getType() == Material.CACTUS) {
								List<String> lore = event.getCurrentItem().getItemMeta().getLore();
							     if (lore != null && lore.contains(ChatColor.DARK_RED + "" + ChatColor.BOLD + "You haven't learnt this skill")) {
							    	 int cost = plugin.getConfig().getInt("costs.beastmaster.ferocity");
							    	 if (plugin.soul.getInt(p.getUniqueId().toString()) >= cost) {
							    	 int currsouls = plugin.soul.getInt(p.getUniqueId().toString());
							    	 plugin.soul.set(p.getUniqueId().toString(), currsouls-cost);
								     plugin.saveSouls();
								     plugin.reas.set(p.getUniqueId().toString() + ".beastmaster.ferocity", true);
								     plugin.saveResearch();
								     p.closeInventory();
								     p.sendMessage(ChatColor.GREEN + "You've learnt ferocity!");
							    	 }
							    	 else {
							    		 p.sendMessage(ChatColor.RED + "You do not have enough souls!");
							    	 }
							  		}
							}
							// Arbalist skills start here. The arrow buys arbalist.fletching.
							if (event.getCurrentItem().getType() == Material.ARROW) {
								List<String> lore = event.getCurrentItem().getItemMeta().getLore();
							     if (lore != null && lore.contains(ChatColor.DARK_RED + "" + ChatColor.BOLD + "You haven't learnt this skill")) {
							    	 int cost = plugin.getConfig().getInt("costs.arbalist.fletching");
							    	 if (plugin.soul.getInt(p.getUniqueId().toString()) >= cost) {
							    	 int currsouls = plugin.soul.getInt(p.getUniqueId().toString());
							    	 plugin.soul.set(p.getUniqueId().toString(), currsouls-cost);
								     plugin.saveSouls();
								     plugin.reas.set(p.getUniqueId().toString() + ".arbalist.fletching", true);
								     plugin.saveResearch();
								     p.closeInventory();
								     p.sendMessage(ChatColor.GREEN + "You've learnt fletching!");
							    	 }
							    	 else {
							    		 p.sendMessage(ChatColor.RED + "You do not have enough souls!");
							    	 }
							  		}
							}
							// A log of any wood type buys arbalist.quebracho.
							if (event.getCurrentItem().getType() == Material.LOG) {
								List<String> lore = event.getCurrentItem().getItemMeta().getLore();
							     if (lore != null && lore.contains(ChatColor.DARK_RED + "" + ChatColor.BOLD + "You haven't learnt this skill")) {
							    	 int cost = plugin.getConfig().getInt("costs.arbalist.quebracho");
							    	 if (plugin.soul.getInt(p.getUniqueId().toString()) >= cost) {
							    	 int currsouls = plugin.soul.getInt(p.getUniqueId().toString());
							    	 plugin.soul.set(p.getUniqueId().toString(), currsouls-cost);
								     plugin.saveSouls();
								     plugin.reas.set(p.getUniqueId().toString() + ".arbalist.quebracho", true);
								     plugin.saveResearch();
								     p.closeInventory();
								     p.sendMessage(ChatColor.GREEN + "You've learnt quebracho!");
							    	 }
							    	 else {
							    		 p.sendMessage(ChatColor.RED + "You do not have enough souls!");
							    	 }
							  		}
							}
							// The minecart buys arbalist.velocity.
							if (event.getCurrentItem().getType() == Material.MINECART) {
								List<String> lore = event.getCurrentItem().getItemMeta().getLore();
							     if (lore != null && lore.contains(ChatColor.DARK_RED + "" + ChatColor.BOLD + "You haven't learnt this skill")) {
							    	 int cost = plugin.getConfig().getInt("costs.arbalist.velocity");
							    	 if (plugin.soul.getInt(p.getUniqueId().toString()) >= cost) {
							    	 int currsouls = plugin.soul.getInt(p.getUniqueId().toString());
							    	 plugin.soul.set(p.getUniqueId().toString(), currsouls-cost);
								     plugin.saveSouls();
								     plugin.reas.set(p.getUniqueId().toString() + ".arbalist.velocity", true);
								     plugin.saveResearch();
								     p.closeInventory();
								     p.sendMessage(ChatColor.GREEN + "You've learnt velocity!");
							    	 }
							    	 else {
							    		 p.sendMessage(ChatColor.RED + "You do not have enough souls!");
							    	 }
							  		}
							}
							// Flint buys arbalist.sharpshoot. Flint and flint and steel are
							// separate materials, so this branch and the ignition branch do not
							// overlap.
							if (event.getCurrentItem().getType() == Material.FLINT) {
								List<String> lore = event.getCurrentItem().getItemMeta().getLore();
							     if (lore != null && lore.contains(ChatColor.DARK_RED + "" + ChatColor.BOLD + "You haven't learnt this skill")) {
							    	 int cost = plugin.getConfig().getInt("costs.arbalist.sharpshoot");
							    	 if (plugin.soul.getInt(p.getUniqueId().toString()) >= cost) {
							    	 int currsouls = plugin.soul.getInt(p.getUniqueId().toString());
							    	 plugin.soul.set(p.getUniqueId().toString(), currsouls-cost);
								     plugin.saveSouls();
								     plugin.reas.set(p.getUniqueId().toString() + ".arbalist.sharpshoot", true);
								     plugin.saveResearch();
								     p.closeInventory();
								     p.sendMessage(ChatColor.GREEN + "You've learnt sharpshoot!");
							    	 }
							    	 else {
							    		 p.sendMessage(ChatColor.RED + "You do not have enough souls!");
							    	 }
							  		}
							}
							// The red flower buys arbalist.ruthlesshunt, announced as ruthless
							// hunt. It is the last purchase branch, and a click that matches no
							// material does nothing beyond the cancel.
							if (event.getCurrentItem().getType() == Material.RED_ROSE) {
								List<String> lore = event.getCurrentItem().getItemMeta().getLore();
							     if (lore != null && lore.contains(ChatColor.DARK_RED + "" + ChatColor.BOLD + "You haven't learnt this skill")) {
							    	 int cost = plugin.getConfig().getInt("costs.arbalist.ruthlesshunt");
							    	 if (plugin.soul.getInt(p.getUniqueId().toString()) >= cost) {
							    	 int currsouls = plugin.soul.getInt(p.getUniqueId().toString());
							    	 plugin.soul.set(p.getUniqueId().toString(), currsouls-cost);
								     plugin.saveSouls();
								     plugin.reas.set(p.getUniqueId().toString() + ".arbalist.ruthlesshunt", true);
								     plugin.saveResearch();
								     p.closeInventory();
								     p.sendMessage(ChatColor.GREEN + "You've learnt ruthless hunt!");
							    	 }
							    	 else {
							    		 p.sendMessage(ChatColor.RED + "You do not have enough souls!");
							    	 }
							  		}
							}
						}
					}
					// Clicks are cancelled first, so the display items never leave the menu and
					// only separate stacks are handed to the player.
					if (event.getInventory().getName().equals(ChatColor.DARK_RED + "Craft ancient artifacts!")) {
						event.setCancelled(true);
						// Only the menu's own slots are recipes; an artifact in the player's inventory is not.
						if (event.getCurrentItem() != null && event.getRawSlot() < event.getInventory().getSize()) {
							// A slot holding AIR gives a null meta in Bukkit, so this getLore call
							// throws and the catch ends the click after the cancel above.
							if (event.getCurrentItem().getItemMeta().getLore() != null) {
								// The gold separator line marks an item as a craftable recipe.
								// Clicking anything without it does nothing beyond the cancel.
								if (event.getCurrentItem().getItemMeta().getLore().contains(ChatColor.GOLD +"=====================")) {
									// The cost starts at 0 and is replaced by the recipe's config
									// value. Bukkit's getInt also returns 0 for a missing key, so
									// a recipe with no configured cost is handed out free.
									int cost = 0;
									// The balance is read once, before the recipe is known, and
									// the recipe writes back this value minus its cost. With 1200
									// souls and a cost of 800, the stored balance becomes 400.
									int currsouls = plugin.soul.getInt(p.getUniqueId().toString());
									// Artifact prices are top-level config keys such as
									// savory-pork, unlike skill prices, which sit under
									// costs.<class>.<skill>.
									if (event.getCurrentItem().getType() == Material.PORK) {
										cost = plugin.getConfig().getInt("savory-pork");
										if (currsouls >= cost) {
											 // This recipe relabels the clicked menu stack itself
											 // and gives it, so its material and amount come from
											 // the menu item. Every other recipe builds a fresh
											 // single item instead.
											 ItemStack pork = event.getCurrentItem();
											  // The meta is a copy, so the new name and lore apply
											  // only once setItemMeta writes it back onto the
											  // stack.
											  ItemMeta porkm = pork.getItemMeta();
											  porkm.setDisplayName(ChatColor.BLUE + "Savoury Pork");
											  List<String> porkl = new ArrayList<String>();
											  porkl.add(ChatColor.GREEN + "Doubles satiation healing");
											  porkl.add(ChatColor.RED + "No. You equip this, not eat it.");
											  porkl.add(ChatColor.RED + "This item does not stack! Will NOT heal you more");
											  porkl.add(ChatColor.RED + "if you have more than 1!");
											  // This separator line is what the equip menu checks
											  // before it lets an item in. Keep it in every
											  // crafted artifact's lore.
											  porkl.add(ChatColor.GOLD +"=====================");
											  porkm.setLore(porkl);
											  pork.setItemMeta(porkm);
											  // The stack handed over is the menu's own display
											  // stack, after its name and lore were replaced.
											  p.getInventory().addItem(new ItemStack[] { pork });
											  event.setCancelled(true);
											  // The balance comes from the value read on entry.
											  // With 500 souls and a pork cost of 200, 300 is
											  // stored and saved before the confirmation message.
											  plugin.soul.set(p.getUniqueId().toString(), currsouls-cost);
												plugin.saveSouls();
											  p.sendMessage(ChatColor.GREEN + "You have crafted Savoury Pork!");
											  // Closing after a craft means one craft per opening
											  // of the menu. A failed craft leaves it open, so
											  // another recipe can be tried.
											  p.closeInventory();
										}
										else {
											event.setCancelled(true);
											p.sendMessage(ChatColor.RED + "You do not have enough souls!");
										}
									 
									}
									// The price key is hunter-machette. A new single iron sword is
									// built, so the menu's icon stays where it is.
									if (event.getCurrentItem().getType() == Material.IRON_SWORD) {
										cost = plugin.getConfig().getInt("hunter-machette");
										if (currsouls >= cost) {
										  // A new stack of one starts with its default meta. Name
										  // and lore are then set on that meta and written back
										  // with setItemMeta.
										  ItemStack two = new ItemStack(Material.IRON_SWORD);
										  ItemMeta twom = two.getItemMeta();
										  twom.setDisplayName(ChatColor.BLUE + "Hunter's Machette");
										  List<String> twol = new ArrayList<String>();
										  twol.add(ChatColor.GREEN + "Damage against non-player targets");
										  twol.add(ChatColor.GREEN + "is increased by 2.0");
										  twol.add(ChatColor.RED + "You cannot use this to fight mobs!");
										  twol.add(ChatColor.RED + "This item does not stack! Will NOT reduce more damage");
										  twol.add(ChatColor.RED + "if you have more than 1!");
										  twol.add(ChatColor.GOLD +"=====================");
										  twom.setLore(twol);
										  two.setItemMeta(twom);
										  p.getInventory().addItem(new ItemStack[] { two });
										  event.setCancelled(true);
										  plugin.soul.set(p.getUniqueId().toString(), currsouls-cost);
											plugin.saveSouls();
											p.sendMessage(ChatColor.GREEN + "You have crafted Hunter's Machette!");
											p.closeInventory(); 
										}
										else {
											event.setCancelled(true);
											p.sendMessage(ChatColor.RED + "You do not have enough souls!");
										}
									
									  
									}
									// The fresh stack has data value 0 whatever value the menu
									// icon has, and its price key is regrowing-weed.
									if (event.getCurrentItem().getType() == Material.DOUBLE_PLANT) {
										cost = plugin.getConfig().getInt("regrowing-weed");
										if (currsouls >= cost) {										  
										  // The artifact is built from scratch, so only the name,
										  // lore and material set here reach the player.
										  ItemStack three = new ItemStack(Material.DOUBLE_PLANT);
										  ItemMeta threem = three.getItemMeta();
										  threem.setDisplayName(ChatColor.BLUE + "Regrowing weed");
										  List<String> threel = new ArrayList<String>();
										  threel.add(ChatColor.GREEN + "Heals you by 1 every time you take damage");
										  threel.add(ChatColor.GREEN + "by a mob or player");
										  threel.add(ChatColor.RED + "This item does not stack! Will NOT heal you more");
										  threel.add(ChatColor.RED + "if you have more than 1!");
										  threel.add(ChatColor.GOLD +"=====================");
										  threem.setLore(threel);
										  three.setItemMeta(threem);
										  p.getInventory().addItem(new ItemStack[] { three });
										  event.setCancelled(true);
										  plugin.soul.set(p.getUniqueId().toString(), currsouls-cost);
											plugin.saveSouls();
											p.sendMessage(ChatColor.GREEN + "You have crafted Regrowing Weed!");
											p.closeInventory();
										}
										else {
											event.setCancelled(true);
											p.sendMessage(ChatColor.RED + "You do not have enough souls!");
										}
									  
									}
									// The price key is ragor-eye. The fermented spider eye in this
									// menu is a recipe, not the ranger skill, because the titles
									// differ.
									if (event.getCurrentItem().getType() == Material.FERMENTED_SPIDER_EYE) {
										cost = plugin.getConfig().getInt("ragor-eye");
										if (currsouls >= cost) {	  
										  ItemStack four = new ItemStack(Material.FERMENTED_SPIDER_EYE);
										  ItemMeta fourm = four.getItemMeta();
										  fourm.setDisplayName(ChatColor.BLUE + "Ragor's Eye");
										  List<String> fourl = new ArrayList<String>();
										  fourl.add(ChatColor.GREEN + "Warns you when a player is within");
										  fourl.add(ChatColor.GREEN + "50 blocks");
										  fourl.add(ChatColor.GREEN + "Plays a thunder sound effect when warning");
										  fourl.add(ChatColor.RED + "30 second cooldown");
										  fourl.add(ChatColor.GOLD +"=====================");
										  // The flavour line comes after the separator. The equip
										  // menu only needs the separator somewhere in the lore,
										  // so the order does not matter.
										  fourl.add(ChatColor.BLUE + "" + ChatColor.ITALIC + "Your peace...is over...");
										  fourm.setLore(fourl);
										  four.setItemMeta(fourm);
										  p.getInventory().addItem(new ItemStack[] { four });
										  event.setCancelled(true);
										  plugin.soul.set(p.getUniqueId().toString(), currsouls-cost);
											plugin.saveSouls();
											p.sendMessage(ChatColor.GREEN + "You have crafted Ragor's Eye!");
											p.closeInventory();
										}
										else {
											event.setCancelled(true);
											p.sendMessage(ChatColor.RED + "You do not have enough Souls!");
										}

									}
									// A pane of any colour in this menu starts the recipe, since
									// only the material is compared. The price key is
									// bloodied-glass.
									if (event.getCurrentItem().getType() == Material.STAINED_GLASS_PANE) {
										cost = plugin.getConfig().getInt("bloodied-glass");
										// This test and those of the later recipes read the
										// balance afresh, while the deduction still uses currsouls
										// from entry. Both come from the same store in the same
										// click, so they hold the same number.
										if (plugin.soul.getInt(p.getUniqueId().toString()) >= cost) {	  
										  // The pane gets its red colour from the legacy data
										  // value of DyeColor.RED.
										  ItemStack five = new ItemStack(Material.STAINED_GLASS_PANE, 1, DyeColor.RED.getData());
										  // The red data value set on the stack is kept when the
										  // meta is read and written back, so the player gets a
										  // red pane.
										  ItemMeta fivem = five.getItemMeta();
										  fivem.setDisplayName(ChatColor.BLUE + "Bloodied Glass Gillotine");
										  List<String> fivel = new ArrayList<String>();
										  fivel.add(ChatColor.GREEN + "Killing players will heal");
										  fivel.add(ChatColor.GREEN + "you by 10 health and refill your hunger bar");
										  fivel.add(ChatColor.GREEN + "The heal is only 2 health if it is a mob,");
										  fivel.add(ChatColor.GREEN + "and hunger bar will not be affected");
										  fivel.add(ChatColor.RED + "This Item does not stack!");
										  fivel.add(ChatColor.GOLD +"=====================");
										  fivel.add(ChatColor.BLUE + "" + ChatColor.ITALIC + "And they all said glass is too brittle");
										  fivel.add(ChatColor.BLUE + "" + ChatColor.ITALIC + "to cut through the bone of your neck.");
										  fivem.setLore(fivel);
										  five.setItemMeta(fivem);
										  p.getInventory().addItem(new ItemStack[] { five });
										  event.setCancelled(true);
										  plugin.soul.set(p.getUniqueId().toString(), currsouls-cost);
											plugin.saveSouls();
											p.sendMessage(ChatColor.GREEN + "You have crafted Bloodied Glass Gillotine!");
											p.closeInventory();
										}
										else {
											event.setCancelled(true);
											p.sendMessage(ChatColor.RED + "You do not have enough Souls!");
										}

									}
									// The price key is sphere-of-sunlight. With 900 souls and a
									// cost of 600, the test passes and 300 is stored.
									if (event.getCurrentItem().getType() == Material.MAGMA_CREAM) {
										cost = plugin.getConfig().getInt("sphere-of-sunlight");
										if (plugin.soul.getInt(p.getUniqueId().toString()) >= cost) {
										  ItemStack six = new ItemStack(Material.MAGMA_CREAM);
										  ItemMeta sixm = six.getItemMeta();
										  sixm.setDisplayName(ChatColor.BLUE + "Sphere of Sunlight");
										  List<String> sixl = new ArrayList<String>();
										  sixl.add(ChatColor.GREEN + "Every 3 minutes, gain a shield");
										  sixl.add(ChatColor.GREEN + "that can take up to 4 damage.");
										  sixl.add(ChatColor.RED + "This Item does not stack!");
										  sixl.add(ChatColor.GOLD +"=====================");
										  sixl.add(ChatColor.BLUE + "" + ChatColor.ITALIC + "The sun burns. The sun glares.");
										  sixl.add(ChatColor.BLUE + "" + ChatColor.ITALIC + "But it also protects.");
										  sixm.setLore(sixl);
										  six.setItemMeta(sixm);
										  p.getInventory().addItem(new ItemStack[] { six });
										  event.setCancelled(true);
										  plugin.soul.set(p.getUniqueId().toString(), currsouls-cost);
											plugin.saveSouls();
											p.sendMessage(ChatColor.GREEN + "You have crafted Sphere of Sunlight!");
											p.closeInventory();
										}
										else {
											event.setCancelled(true);
											p.sendMessage(ChatColor.RED + "You do not have enough souls!");
										}

									}
									// The price key is blade-of-agonising-howls. A new golden
									// sword carries the name and lore.
									if (event.getCurrentItem().getType() == Material.GOLD_SWORD) {
										cost = plugin.getConfig().getInt("blade-of-agonising-howls");
										if (plugin.soul.getInt(p.getUniqueId().toString()) >= cost) {
										  ItemStack seven = new ItemStack(Material.GOLD_SWORD);
										  ItemMeta sevenm = seven.getItemMeta();
										  sevenm.setDisplayName(ChatColor.BLUE + "Blade of Agonising Howls");
										  List<String> sevenl = new ArrayList<String>();
										  // The lore here is display text only. This handler
										  // computes none of the effects it describes.
										  sevenl.add(ChatColor.GREEN + "For every 100 souls, deal an additional 1 damage,");
										  sevenl.add(ChatColor.GREEN + "but only up to + 6 damage.");
										  sevenl.add(ChatColor.GREEN + "Also, you gain an extra soul per kill");
										  sevenl.add(ChatColor.RED + "This Item does not stack!");
										  sevenl.add(ChatColor.GOLD +"=====================");
										  sevenl.add(ChatColor.DARK_PURPLE + "" + ChatColor.ITALIC + "Legend says this blade contains the");
										  sevenl.add(ChatColor.DARK_PURPLE + "" + ChatColor.ITALIC + "souls of its victims..");
										  sevenl.add(ChatColor.DARK_PURPLE + "" + ChatColor.ITALIC + "Sometimes, they speak to you...");
										  sevenm.setLore(sevenl);
										  seven.setItemMeta(sevenm);
										  p.getInventory().addItem(new ItemStack[] { seven });
										  event.setCancelled(true);
										  plugin.soul.set(p.getUniqueId().toString(), currsouls-cost);
											plugin.saveSouls();
											p.sendMessage(ChatColor.GREEN + "You have crafted Blade of Agonising Howls!");
											p.closeInventory();
										}
										else {
											event.setCancelled(true);
											p.sendMessage(ChatColor.RED + "You do not have enough souls!");
										}
									}
									// The price key is sceptor-of-impending-doom.
									if (event.getCurrentItem().getType() == Material.DIAMOND_HOE) {
										cost = plugin.getConfig().getInt("sceptor-of-impending-doom");
										if (plugin.soul.getInt(p.getUniqueId().toString()) >= cost) {
										  ItemStack eight = new ItemStack(Material.DIAMOND_HOE);
										  ItemMeta eightm = eight.getItemMeta();
										  eightm.setDisplayName(ChatColor.BLUE + "Sceptor of Impending Doom");
										  List<String> eightl = new ArrayList<String>();
										  eightl.add(ChatColor.GREEN + "The next time you die, revive");
										  eightl.add(ChatColor.GREEN + "at your deathspot with 50% health,");
										  eightl.add(ChatColor.GREEN + "but with speed and blindness.");
										  eightl.add(ChatColor.RED + "5 minute cooldown");
										  eightl.add(ChatColor.RED + "This Item does not stack!");
										  eightl.add(ChatColor.GOLD +"=====================");
										  eightl.add(ChatColor.DARK_PURPLE + "" + ChatColor.ITALIC + "Strike from the abyss");
										  eightl.add(ChatColor.DARK_PURPLE + "" + ChatColor.ITALIC + "strike from the dead...");
										  eightm.setLore(eightl);
										  eight.setItemMeta(eightm);
										  p.getInventory().addItem(new ItemStack[] { eight });
										  event.setCancelled(true);
										  plugin.soul.set(p.getUniqueId().toString(), currsouls-cost);
											plugin.saveSouls();
											p.sendMessage(ChatColor.GREEN + "You have crafted Sceptor of Impending Doom!");
											p.closeInventory();
										}
										else {
											event.setCancelled(true);
											p.sendMessage(ChatColor.RED + "You do not have enough souls!");
										}
									}
									// The price key is gem-encrusted-emerald.
									if (event.getCurrentItem().getType() == Material.EMERALD) {
										cost = plugin.getConfig().getInt("gem-encrusted-emerald");
										if (plugin.soul.getInt(p.getUniqueId().toString()) >= cost) {
										  ItemStack nine = new ItemStack(Material.EMERALD);
										  ItemMeta ninem = nine.getItemMeta();
										  ninem.setDisplayName(ChatColor.BLUE + "Gem encrusted Emerald");
										  List<String> ninel = new ArrayList<String>();
										  ninel.add(ChatColor.GREEN + "Upon leveling up, gain");
										  ninel.add(ChatColor.GREEN + "all your health and hunger back");
										  // An empty string adds a blank lore line between the two
										  // groups of effect text.
										  ninel.add("");
										  ninel.add(ChatColor.GREEN + "Blocks 10% of all non-true");
										  ninel.add(ChatColor.GREEN + "damage.");
										  ninel.add(ChatColor.GREEN + "Every 5 minutes, get");
										  ninel.add(ChatColor.GREEN + "a shield that gets consumed");
										  ninel.add(ChatColor.GREEN + "upon taking damage, but nullifies");
										  ninel.add(ChatColor.GREEN + "the damage.");
										  ninel.add(ChatColor.RED + "This Item does not stack!");
										  ninel.add(ChatColor.GOLD +"=====================");
										  ninel.add(ChatColor.DARK_PURPLE + "" + ChatColor.ITALIC + "Said to be broken off the");
										  ninel.add(ChatColor.DARK_PURPLE + "" + ChatColor.ITALIC + "Great Rock and then encrusted");
										  ninel.add(ChatColor.DARK_PURPLE + "" + ChatColor.ITALIC + "with powerful gems.");
										  ninem.setLore(ninel);
										  nine.setItemMeta(ninem);
										  p.getInventory().addItem(new ItemStack[] { nine });
										  event.setCancelled(true);
										  plugin.soul.set(p.getUniqueId().toString(), currsouls-cost);
											plugin.saveSouls();
											p.sendMessage(ChatColor.GREEN + "You have crafted Gem encrusted emerald!");
											p.closeInventory();
										}
										else {
											event.setCancelled(true);
											p.sendMessage(ChatColor.RED + "You do not have enough souls!");
										}
									}
									// The price key is scarred-sabre. The amount charged comes
									// only from that key, and the gold cost lines below are fixed
									// text.
									if (event.getCurrentItem().getType() == Material.DIAMOND_SWORD) {
										cost = plugin.getConfig().getInt("scarred-sabre");
										if (plugin.soul.getInt(p.getUniqueId().toString()) >= cost) {
										  ItemStack ten = new ItemStack(Material.DIAMOND_SWORD);
										  ItemMeta tenm = ten.getItemMeta();
										  tenm.setDisplayName(ChatColor.BLUE + "Scarred Sabre");
										  List<String> tenl = new ArrayList<String>();
										  tenl.add(ChatColor.GREEN + "For each missing half-heart,");
										  tenl.add(ChatColor.GREEN + "deal an extra 1 damage.");
										  tenl.add(ChatColor.RED + "This Item does not stack!");
										  // These two gold lines stay the same whatever
										  // scarred-sabre is set to in the config.
										  tenl.add(ChatColor.GOLD +"Cost:");
										  tenl.add(ChatColor.GOLD +"800 souls");
										  tenl.add(ChatColor.GOLD +"=====================");
										  tenl.add(ChatColor.DARK_PURPLE + "" + ChatColor.ITALIC + "A great sabre, used to slay");
										  tenl.add(ChatColor.DARK_PURPLE + "" + ChatColor.ITALIC + "many great warriors. Now, it");
										  tenl.add(ChatColor.DARK_PURPLE + "" + ChatColor.ITALIC + "will continue to do the same.");
										  tenm.setLore(tenl);
										  ten.setItemMeta(tenm);
										  p.getInventory().addItem(new ItemStack[] { ten });
										  event.setCancelled(true);
										  plugin.soul.set(p.getUniqueId().toString(), currsouls-cost);
											plugin.saveSouls();
											p.sendMessage(ChatColor.GREEN + "You have crafted Scarred Sabre!");
											p.closeInventory();
										}
										else {
											event.setCancelled(true);
											p.sendMessage(ChatColor.RED + "You do not have enough souls!");
										}
									}
									// The price key is ancient-totem. This is the last recipe, and
									// a click on any other material with the separator line does
									// nothing beyond the cancel.
									if (event.getCurrentItem().getType() == Material.IRON_BLOCK) {
										cost = plugin.getConfig().getInt("ancient-totem");
										if (plugin.soul.getInt(p.getUniqueId().toString()) >= cost) {
										  ItemStack t11 = new ItemStack(Material.IRON_BLOCK);
										  ItemMeta t11m = t11.getItemMeta();
										  t11m.setDisplayName(ChatColor.BLUE + "Ancient Totem");
										  List<String> t11l = new ArrayList<String>();
										  t11l.add(ChatColor.GREEN + "When attacked, neutralise");
										  t11l.add(ChatColor.GREEN + "10% of the damage. This bonus");
										  t11l.add(ChatColor.RED + "increases with your skill level, up");
										  t11l.add(ChatColor.RED + "to 50%.");
										  // As with the sabre, these gold lines are fixed text and
										  // play no part in the price.
										  t11l.add(ChatColor.GOLD +"Cost:");
										  t11l.add(ChatColor.GOLD +"1000 souls");
										  t11l.add(ChatColor.GOLD +"=====================");
										  t11l.add(ChatColor.DARK_PURPLE + "" + ChatColor.ITALIC + "A great sabre, used to slay");
										  t11l.add(ChatColor.DARK_PURPLE + "" + ChatColor.ITALIC + "many great warriors. Now, it");
										  t11l.add(ChatColor.DARK_PURPLE + "" + ChatColor.ITALIC + "will continue to do the same.");
										  t11m.setLore(t11l);
										  t11.setItemMeta(t11m);
										  p.getInventory().addItem(new ItemStack[] { t11 });
										  event.setCancelled(true);
										  plugin.soul.set(p.getUniqueId().toString(), currsouls-cost);
											plugin.saveSouls();
											p.sendMessage(ChatColor.GREEN + "You have crafted Ancient Totem!");
											p.closeInventory();
										}
										else {
											event.setCancelled(true);
											p.sendMessage(ChatColor.RED + "You do not have enough souls!");
										}
									}
								}
							}
						}
					}
					// Clicks on artifact items are not cancelled, so they can be moved in and out
					// of this menu. Only items with no lore, or with lore lacking the separator
					// line, are blocked.
					if (event.getInventory().getName().equals(ChatColor.DARK_RED + "Equip your items!")) {
						// The item in the clicked slot is checked; a click on an empty slot checks
						// the item held on the cursor, which that click would put in.
						ItemStack clicked = event.getCurrentItem() == null || event.getCurrentItem().getType() == Material.AIR ? event.getCursor() : event.getCurrentItem();
						// When the slot and the cursor are both empty, clicked is null or AIR.
						// getItemMeta then fails or returns null, and the catch ends the click
						// without cancelling it, which does nothing, since nothing is held or
						// clicked.
						List<String> lore = clicked.getItemMeta().getLore();
					     if(lore != null) {
					    	 
						     // Only items whose lore holds the gold separator line may be clicked
						     // in this menu. Every artifact recipe above adds that same line to
						     // the item it hands out, so the two strings must stay identical or
						     // crafted artifacts can no longer be equipped.
						     if (lore.contains(ChatColor.GOLD +"=====================") == false) {
						    	 // The cancel blocks the click in either direction: an item
						    	 // without the separator can neither be placed into this menu nor
						    	 // picked up from it.
						    	 event.setCancelled(true);
						    	 p.sendMessage(ChatColor.RED + "You can't equip that!");
					    	 }
					     }
					     else {
					    	 // An item that has meta but no lore, such as a plain block, gets the
					    	 // same refusal.
					    	 event.setCancelled(true);
						     p.sendMessage(ChatColor.RED + "You can't equip that!");
					     }
					}
				    if (event.getInventory().getName().equals(ChatColor.GOLD + "Your Stats")) {
				    	// Every click in this window is cancelled before the entry is recognised,
				    	// so none of its icons can be taken out.
				    	event.setCancelled(true);
				    	// Entries are matched by display name, so each name here must equal the
				    	// one set in openStatWindow, colour codes included.
				    	if (event.getCurrentItem() != null) {
				    		if (event.getCurrentItem().getItemMeta() != null) {
				    			// A display item with no custom name falls through every name
				    			// test, so only the cancel applies.
				    			if (event.getCurrentItem().getItemMeta().getDisplayName() != null) {
				    				if (event.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.GOLD + "Strength")) {
				    					// At least one unspent point is needed, and each click
				    					// moves exactly one point into the chosen stat.
				    					if (plugin.getStatValue(p, "points") > 0) {
				    					// getStatValue is read afresh for each key. With str 4 and
				    					// 2 points, str becomes 5 and then points becomes 1.
				    					plugin.stats.set(p.getUniqueId().toString() + ".str", plugin.getStatValue(p, "str") + 1);
				    					plugin.stats.set(p.getUniqueId().toString() + ".points", plugin.getStatValue(p, "points") - 1);
				    					// Both keys are set in memory first, then the stats file
				    					// is saved once.
				    					plugin.saveStats();
				    					// Closing and reopening rebuilds the window, so the shown
				    					// levels and point count match the new values.
				    					p.closeInventory();
				    					// The window is rebuilt inside the same click, right after
				    					// closing, so the player sees the updated levels at once.
				    					openStatWindow(p);
				    					}
				    					else {
				    						p.sendMessage(ChatColor.RED + "Not enough stat points." );
				    					}
				    				}
				    				else if (event.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.BLUE + "Intelligence")) {
				    					if (plugin.getStatValue(p, "points") > 0) {
				    					// Intelligence is stored under the int key, for example
				    					// <uuid>.int.
				    					plugin.stats.set(p.getUniqueId().toString() + ".int", plugin.getStatValue(p, "int") + 1);
				    					plugin.stats.set(p.getUniqueId().toString() + ".points", plugin.getStatValue(p, "points") - 1);
				    					plugin.saveStats();
				    					p.closeInventory();
				    					openStatWindow(p);
				    					}
				    					else {
				    						p.sendMessage(ChatColor.RED + "Not enough stat points." );
				    					}
				    				}
				    				else if (event.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.LIGHT_PURPLE + "Dexterity")) {
				    					if (plugin.getStatValue(p, "points") > 0) {
				    					// Dexterity is stored under the dex key.
				    					plugin.stats.set(p.getUniqueId().toString() + ".dex", plugin.getStatValue(p, "dex") + 1);
				    					plugin.stats.set(p.getUniqueId().toString() + ".points", plugin.getStatValue(p, "points") - 1);
				    					plugin.saveStats();
				    					p.closeInventory();
				    					openStatWindow(p);
				    					}
				    					else {
				    						p.sendMessage(ChatColor.RED + "Not enough stat points." );
				    					}
				    				}
				    				else if (event.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.RED + "Defense")) {
				    					if (plugin.getStatValue(p, "points") > 0) {
				    					// Defense is stored under the def key. Each of the four
				    					// stat branches spends exactly one point.
				    					plugin.stats.set(p.getUniqueId().toString() + ".def", plugin.getStatValue(p, "def") + 1);
				    					plugin.stats.set(p.getUniqueId().toString() + ".points", plugin.getStatValue(p, "points") - 1);
				    					plugin.saveStats();
				    					p.closeInventory();
				    					openStatWindow(p);
				    					}
				    					else {
				    						p.sendMessage(ChatColor.RED + "Not enough stat points." );
				    					}
				    				}
				    				else if (event.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.GREEN + "Click to automatically add stats for your skill type")) {
				    					// Only an even number of points is spent, so both stats of
				    					// the pair rise by the same amount. With 7 points, 6 are
				    					// used, each stat gains 3 and 1 point stays unspent.
				    					int stats = plugin.getStatValue(p, "points");
				    					// statstouse ends up as the largest even number not above
				    					// the point total. For 6 it is 6, and for 5 it is 4.
				    					int statstouse = 0;
				    					// An even point total is spent in full.
				    					if (stats % 2 == 0) {
				    						statstouse = stats;
				    					}
				    					else {
				    						// An odd total leaves one point aside. For 3 points, 2
				    						// are spent and each stat gains 1.
				    						statstouse = stats - 1;
				    						// A total of 1 would round down to 0, so the player is
				    						// told to gather at least 2 instead. A total of 0 is
				    						// even, so it passes through, adds nothing to either
				    						// stat and spends nothing.
				    						if (stats == 1) {
				    							p.closeInventory();
				    							p.sendMessage(ChatColor.RED + "at least 2 statpoints are required to auto distribute stats.");
				    							// Returning here skips the skill branches, so no
				    							// stat is written and the stats file is not saved.
				    							return;
				    						}
				    					}
				    					
				    					// Skill numbers follow the values passed to setSkill in
				    					// the skill menus below: 1 weapons master, 2 ranger, 3
				    					// mage, 4 pyro, 5 juggernaut, 6 beast master, 7 arbalist.
				    					// Any other number matches no branch, so the points stay
				    					// as they are and the window stays open.
				    					if (plugin.getSkill(p) == 1) {
				    						// Integer halves of an even number add up to it
				    						// exactly. With 8 to use, dex and str each gain 4 and
				    						// points fall by 8.
				    						plugin.stats.set(p.getUniqueId().toString() + ".dex", plugin.getStatValue(p, "dex") + (statstouse/2));
				    						plugin.stats.set(p.getUniqueId().toString() + ".str", plugin.getStatValue(p, "str") + (statstouse/2));
				        					// Points drop by the amount actually spent, not to
				        					// zero, so an odd leftover survives. With 9 points, 8
				        					// are spent, each stat gains 4 and 1 point is left.
				        					plugin.stats.set(p.getUniqueId().toString() + ".points", plugin.getStatValue(p, "points") - statstouse);
				            				plugin.saveStats();
				            				p.closeInventory();
				            				// The message reports the number spent, not the number
				            				// added to each stat; 6 spent means 3 per stat.
				            				p.sendMessage(ChatColor.GREEN + "" + statstouse + " stats split among DEX and STR");
				            				
				    					}
 				    					else if (plugin.getSkill(p) == 2) {
				    						// Skill 2 takes the same dex and str pair and the same
				    						// message as skill 1.
				    						plugin.stats.set(p.getUniqueId().toString() + ".dex", plugin.getStatValue(p, "dex") + (statstouse/2));
				    						plugin.stats.set(p.getUniqueId().toString() + ".str", plugin.getStatValue(p, "str") + (statstouse/2));
				        					plugin.stats.set(p.getUniqueId().toString() + ".points", plugin.getStatValue(p, "points") - statstouse);
				            				plugin.saveStats();
				            				p.closeInventory();
				            				p.sendMessage(ChatColor.GREEN + "" + statstouse + " stats split among DEX and STR");
				    					}
 				    					else if (plugin.getSkill(p) == 3) {
				    						// Skill 3 also writes the dex and str pair, in the
				    						// same way as skills 1, 2 and 7.
				    						plugin.stats.set(p.getUniqueId().toString() + ".dex", plugin.getStatValue(p, "dex") + (statstouse/2));
				    						plugin.stats.set(p.getUniqueId().toString() + ".str", plugin.getStatValue(p, "str") + (statstouse/2));
				        					plugin.stats.set(p.getUniqueId().toString() + ".points", plugin.getStatValue(p, "points") - statstouse);
				            				plugin.saveStats();
				            				p.closeInventory();
				            				p.sendMessage(ChatColor.GREEN + "" + statstouse + " stats split among DEX and STR");
				    					}
 				    					else if (plugin.getSkill(p) == 4) {
				    						// Skill 4 splits between int and def. With 6 to use,
				    						// each gains 3.
				    						plugin.stats.set(p.getUniqueId().toString() + ".int", plugin.getStatValue(p, "int") + (statstouse/2));
				    						plugin.stats.set(p.getUniqueId().toString() + ".def", plugin.getStatValue(p, "def") + (statstouse/2));
				        					plugin.stats.set(p.getUniqueId().toString() + ".points", plugin.getStatValue(p, "points") - statstouse);
				            				plugin.saveStats();
				            				p.closeInventory();
				            				p.sendMessage(ChatColor.GREEN + "" + statstouse + " stats split among INT and DEF");
				    					}
 				    					else if (plugin.getSkill(p) == 5) {
				    						// Skill 5 splits between def and str.
				    						plugin.stats.set(p.getUniqueId().toString() + ".def", plugin.getStatValue(p, "def") + (statstouse/2));
				    						plugin.stats.set(p.getUniqueId().toString() + ".str", plugin.getStatValue(p, "str") + (statstouse/2));
				        					plugin.stats.set(p.getUniqueId().toString() + ".points", plugin.getStatValue(p, "points") - statstouse);
				            				plugin.saveStats();
				            				p.closeInventory();
				            				p.sendMessage(ChatColor.GREEN + "" + statstouse + " stats split among DEF and STR");
				    					}
 				    					else if (plugin.getSkill(p) == 6) {
				    						// Skill 6 splits between dex and def.
				    						plugin.stats.set(p.getUniqueId().toString() + ".dex", plugin.getStatValue(p, "dex") + (statstouse/2));
				    						plugin.stats.set(p.getUniqueId().toString() + ".def", plugin.getStatValue(p, "def") + (statstouse/2));
				        					plugin.stats.set(p.getUniqueId().toString() + ".points", plugin.getStatValue(p, "points") - statstouse);
				            				plugin.saveStats();
				            				p.closeInventory();
				            				p.sendMessage(ChatColor.GREEN + "" + statstouse + " stats split among DEX and DEF");
				    					}
 				    					else if (plugin.getSkill(p) == 7) {
				    						// Skill 7 repeats the dex and str split of skill 1.
				    						plugin.stats.set(p.getUniqueId().toString() + ".dex", plugin.getStatValue(p, "dex") + (statstouse/2));
				    						plugin.stats.set(p.getUniqueId().toString() + ".str", plugin.getStatValue(p, "str") + (statstouse/2));
				        					plugin.stats.set(p.getUniqueId().toString() + ".points", plugin.getStatValue(p, "points") - statstouse);
				            				plugin.saveStats();
				            				p.closeInventory();
				            				p.sendMessage(ChatColor.GREEN + "" + statstouse + " stats split among DEX and STR");
 				    					}
				    				}
				    				else if (event.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.GREEN + "" + "Click if you have no idea what to add")){
				    					// The help entry only prints chat text. It changes no stat
				    					// and saves nothing.
				    					p.closeInventory();
				    					p.sendMessage(ChatColor.AQUA + "=====Stats Help=====");
				    					p.sendMessage(ChatColor.AQUA + "When you do /skill improve, don't you notice the coloured numbers?");
				    					p.sendMessage(ChatColor.AQUA + "Example in your /skill improve: ");
				    					// The gold 0 is a fixed example in the text, not a value
				    					// read from the player's stats.
				    					p.sendMessage(ChatColor.DARK_RED + "This upgrade lets you do " + ChatColor.GOLD + "0" + ChatColor.DARK_RED + " damage.");
				    					p.sendMessage(ChatColor.WHITE + "                                 ^");
				    					p.sendMessage(ChatColor.WHITE + "                              This number");
				    					p.sendMessage(ChatColor.AQUA + "You might be thinking WHY THE HELL WOULD I UPGRADE SOMETHING THAT GIVES 0 DAMAGE???");
				    					p.sendMessage(ChatColor.AQUA + "Well, that number increases with a certain stat. Which stat? you may ask. In this case,"
				    							+ " the number is " + ChatColor.GOLD + " gold, which represents STR.");
				    					p.sendMessage(ChatColor.AQUA + "So this means, This upgrade does damage based on your " + ChatColor.GOLD + "Strength.");
				    					p.sendMessage(ChatColor.BLUE + "Blue represents Intelligence");
				    					p.sendMessage(ChatColor.LIGHT_PURPLE + "Purple represents Dexterity");
				    					p.sendMessage(ChatColor.RED + "Light red represents Defense");
				    					
				    				}
				    			}
				    		}
				    	}
				    }

					// A first pick sets the skill number and a default armed skill under
					// "<uuid>.armed-skill". No cooldown is started here.
					if (event.getInventory().getName().equals(ChatColor.DARK_RED + "Choose your Skill")) {
						// The clicked item is read before the cancel, and a null item is handled
						// by the test below rather than by the catch.
						ItemStack item = event.getCurrentItem();
						event.setCancelled(true);
						// Only the menu's own icons choose a class, not the same items in the player's inventory.
						if (item != null && event.getRawSlot() < event.getInventory().getSize()) {
							// Only the UUID string is kept for building active-skill keys;
							// setSkill takes the player itself.
							String uuid = p.getUniqueId().toString();
							if (item.getType() == Material.IRON_SWORD) {
								// Either the class node or the literal "skill.select.*" node
								// allows the choice.
								if (p.hasPermission("skill.select.weaponsmaster") || p.hasPermission("skill.select.*")) {
								// setSkill stores the class number, and the matching default armed
								// skill is set in the lines that follow.
								plugin.setSkill(p, 1);
								p.sendMessage(ChatColor.BLUE+"You are now a Weapons Master!");
								p.closeInventory();
								// Only the in-memory value is set here; the single save after the
								// chain writes it to disk.
								plugin.activeskills.set(uuid+".armed-skill", "tripleslash");
								}
								else {
									p.closeInventory();
									p.sendMessage(ChatColor.RED + "You have no permission to select weaponsmaster!");
								}			
							}
							else if (item.getType() == Material.EYE_OF_ENDER) {
								if (p.hasPermission("skill.select.ranger") || p.hasPermission("skill.select.*")) {
								plugin.setSkill(p, 2);
								p.sendMessage(ChatColor.BLUE+"You are now a Ranger!");
								// The ranger's default armed skill is cripple, and its class
								// number is 2.
								plugin.activeskills.set(uuid+".armed-skill", "cripple");
								p.closeInventory();
								}
								else {
									p.closeInventory();
									p.sendMessage(ChatColor.RED + "You have no permission to select ranger!");
								}			
							}
							else if (item.getType() == Material.FLINT_AND_STEEL) {
								if (p.hasPermission("skill.select.pyro") || p.hasPermission("skill.select.*")) {
								// Pyro is number 4 and mage is number 3, so the else-if order does
								// not follow the numbers. The numbers, not the order, must match
								// the auto-distribute branches.
								plugin.setSkill(p, 4);
								p.sendMessage(ChatColor.BLUE+"You are now a Pyro!");
								plugin.activeskills.set(uuid+".armed-skill", "conflagration");
								p.closeInventory();
								}									
								else {
									p.closeInventory();
									p.sendMessage(ChatColor.RED + "You have no permission to select pyro!");
								}			
							}
							else if (item.getType() == Material.IRON_HOE) {
								if (p.hasPermission("skill.select.mage") || p.hasPermission("skill.select.*")) {
								// Mage is class 3, with energy-transfer as its default armed
								// skill.
								plugin.setSkill(p, 3);
								p.sendMessage(ChatColor.BLUE+"You are now a Mage!");
								plugin.activeskills.set(uuid+".armed-skill", "energy-transfer");
								p.closeInventory();
								}
								else {
									p.closeInventory();
									p.sendMessage(ChatColor.RED + "You have no permission to select mage!");
								}			
							}
							else if (item.getType() == Material.IRON_CHESTPLATE) {
								if (p.hasPermission("skill.select.juggernaut") || p.hasPermission("skill.select.*")) {
								plugin.setSkill(p, 5);
								p.sendMessage(ChatColor.BLUE+"You are now a Juggernaut!");
								plugin.activeskills.set(uuid+".armed-skill", "axe-slam");
								p.closeInventory();
								}
								else {
									p.closeInventory();
									p.sendMessage(ChatColor.RED + "You have no permission to select juggernaut!");
								}			
							}
							else if (item.getType() == Material.BONE) {
								if (p.hasPermission("skill.select.beastmaster") || p.hasPermission("skill.select.*")) {
								plugin.setSkill(p, 6);
								p.sendMessage(ChatColor.BLUE+"You are now a Beast Master!");
								plugin.activeskills.set(uuid+".armed-skill", "takedown");
								p.closeInventory();
								}
								else {
									p.closeInventory();
									p.sendMessage(ChatColor.RED + "You have no permission to select beastmaster!");
								}			
							}
							else if (item.getType() == Material.BOW) {
								if (p.hasPermission("skill.select.arbalist") || p.hasPermission("skill.select.*")) {
								plugin.setSkill(p, 7);
								p.sendMessage(ChatColor.BLUE+"You are now an Arbalist!");
								plugin.activeskills.set(uuid+".armed-skill", "triarrow");
								p.closeInventory();
								}
								else {
									p.closeInventory();
									p.sendMessage(ChatColor.RED + "You have no permission to select arbalist!");
								}			
							}

							// This save runs for any click on the menu's own slots, even one on a
							// slot that picks no class or one refused for lack of permission.
							plugin.saveActiveSkills();
						}
					}
					// Offers the same choices as the first pick. Each successful change also
					// starts a "skillchange" cooldown of the configured length, and the armed
					// skill is left unchanged.
					if (event.getInventory().getName().equals(ChatColor.DARK_RED+"Change your Skill")) {
						ItemStack item = event.getCurrentItem();
						event.setCancelled(true);
						// Read once for every branch. A missing key yields 0.
						int cd = plugin.getConfig().getInt("skill-change-cooldown");
						// Raw slots below the menu size belong to this chest. Higher raw slots are
						// the player's inventory, and they cannot change the class.
						if (item != null && event.getRawSlot() < event.getInventory().getSize()) {
							if (item.getType() == Material.IRON_SWORD) {
								if (p.hasPermission("skill.select.weaponsmaster") || p.hasPermission("skill.select.*")) {
								// The class numbers match the first-pick menu: 1 for weapons
								// master and on through 7 for arbalist.
								plugin.setSkill(p, 1);
								p.sendMessage(ChatColor.BLUE+"You are now a Weapons Master!");
								// A new cooldown is created per change, keyed by the player UUID
								// and "skillchange", and started right after the skill is set.
								Cooldown c = new Cooldown(p.getUniqueId(), "skillchange", cd);
								c.start();
								p.closeInventory();
								}
								else {
									p.closeInventory();
									p.sendMessage(ChatColor.RED + "You have no permission to select weaponsmaster!");
								}			
							}
							else if (item.getType() == Material.EYE_OF_ENDER) {
								if (p.hasPermission("skill.select.ranger") || p.hasPermission("skill.select.*")) {
								plugin.setSkill(p, 2);
								// Here the cooldown starts before the message and the close, while
								// the weapons master branch messages first. Both orders finish
								// before the click returns.
								Cooldown c = new Cooldown(p.getUniqueId(), "skillchange", cd);
								c.start();
								p.sendMessage(ChatColor.BLUE+"You are now a Ranger!");
								p.closeInventory();
								}
								else {
									p.closeInventory();
									p.sendMessage(ChatColor.RED + "You have no permission to select ranger!");
								}			
							}
							else if (item.getType() == Material.FLINT_AND_STEEL) {
								if (p.hasPermission("skill.select.pyro") || p.hasPermission("skill.select.*")) {
								// Pyro keeps class number 4 in this menu too.
								plugin.setSkill(p, 4);
								Cooldown c = new Cooldown(p.getUniqueId(), "skillchange", cd);
								c.start();
								p.sendMessage(ChatColor.BLUE+"You are now a Pyro!");
								p.closeInventory();
								}
								else {
									p.closeInventory();
									p.sendMessage(ChatColor.RED + "You have no permission to select pyro!");
								}			
							}
							else if (item.getType() == Material.IRON_HOE) {
								if (p.hasPermission("skill.select.mage") || p.hasPermission("skill.select.*")) {
								plugin.setSkill(p, 3);
								Cooldown c = new Cooldown(p.getUniqueId(), "skillchange", cd);
								c.start();
								p.sendMessage(ChatColor.BLUE+"You are now a Mage!");
								p.closeInventory();
								}
								else {
									p.closeInventory();
									p.sendMessage(ChatColor.RED + "You have no permission to select mage!");
								}			
							}
							else if (item.getType() == Material.IRON_CHESTPLATE) {
								if (p.hasPermission("skill.select.juggernaut") || p.hasPermission("skill.select.*")) {
								plugin.setSkill(p, 5);
								Cooldown c = new Cooldown(p.getUniqueId(), "skillchange", cd);
								c.start();
								p.sendMessage(ChatColor.BLUE+"You are now a Juggernaut!");
								p.closeInventory();
								}
								else {
									p.closeInventory();
									p.sendMessage(ChatColor.RED + "You have no permission to select juggernaut!");
								}			
							}
							// Each of these two branches is tested on its own, apart from the
							// else-if chain above it.
							if (item.getType() == Material.BONE) {
								if (p.hasPermission("skill.select.beastmaster") || p.hasPermission("skill.select.*")) {
								plugin.setSkill(p, 6);
								Cooldown c = new Cooldown(p.getUniqueId(), "skillchange", cd);
								c.start();
								p.sendMessage(ChatColor.BLUE+"You are now a Beast Master!");
								p.closeInventory();
								}
								else {
									p.closeInventory();
									p.sendMessage(ChatColor.RED + "You have no permission to select beastmaster!");
								}			
							}
							if (item.getType() == Material.BOW) {
								if (p.hasPermission("skill.select.arbalist") || p.hasPermission("skill.select.*")) {
								plugin.setSkill(p, 7);
								Cooldown c = new Cooldown(p.getUniqueId(), "skillchange", cd);
								c.start();
								p.sendMessage(ChatColor.BLUE+"You are now an Arbalist!");
								p.closeInventory();
								}
								else {
									p.closeInventory();
									p.sendMessage(ChatColor.RED + "You have no permission to select arbalist!");
								}			
							}
							
						}
					}
				}
				catch(NullPointerException e) {
					// Reached when, for example, the clicked slot is empty or holds an item with
					// no meta. The handler just stops, and the event keeps whatever state it had
					// at that point.
					return;
				}
			}
		}
	}
	/**
	 * Builds the 27-slot stats window: the four stats in slots 0 to 3, auto-distribute in 8, the
	 * point total in 17 and help in 26. Values are read when the window opens, so it must be
	 * reopened to show changes.
	 */
	void openStatWindow(Player p) {
		
		// onClick recognises this window only by its title, so the title must stay equal to the
		// "Your Stats" check there.
		Inventory statgui = Bukkit.createInventory(null, 27, ChatColor.GOLD + "Your Stats");
		// Each stat entry is built the same way: a material, a coloured display name that onClick
		// matches, and a single Level lore line.
		ItemStack str = new ItemStack(Material.IRON_SWORD);
		ItemMeta strmeta = str.getItemMeta();
        strmeta.setDisplayName(ChatColor.GOLD + "Strength");
        ArrayList<String> strlore = new ArrayList<String>();
        // The level is read once, when the window is built. A str of 5 shows as Level: 5 until the
        // window is rebuilt.
        strlore.add(ChatColor.AQUA + "Level: " + plugin.getStatValue(p, "str"));
        strmeta.setLore(strlore);
        str.setItemMeta(strmeta);
    
        // The book carries the Intelligence name, read from the int key.
        ItemStack inte = new ItemStack(Material.BOOK);
        ItemMeta intmeta = inte.getItemMeta();
        intmeta.setDisplayName(ChatColor.BLUE + "Intelligence");
        ArrayList<String> intlore = new ArrayList<String>();
        intlore.add(ChatColor.AQUA + "Level: " + plugin.getStatValue(p, "int"));
        intmeta.setLore(intlore);
        inte.setItemMeta(intmeta);
        
        // Quartz carries Dexterity, read from the dex key.
        ItemStack dex = new ItemStack(Material.QUARTZ);
        ItemMeta dexmeta = dex.getItemMeta();
        dexmeta.setDisplayName(ChatColor.LIGHT_PURPLE + "Dexterity");
        ArrayList<String> dexlore = new ArrayList<String>();
        dexlore.add(ChatColor.AQUA + "Level: " + plugin.getStatValue(p, "dex"));
        dexmeta.setLore(dexlore);
        dex.setItemMeta(dexmeta);
        
        // The chestplate carries Defense, read from the def key.
        ItemStack def = new ItemStack(Material.IRON_CHESTPLATE);
        ItemMeta defmeta = def.getItemMeta();
        defmeta.setDisplayName(ChatColor.RED + "Defense");
        ArrayList<String> deflore = new ArrayList<String>();
        deflore.add(ChatColor.AQUA + "Level: " + plugin.getStatValue(p, "def"));
        defmeta.setLore(deflore);
        def.setItemMeta(defmeta);
        
        // The points item has no click branch; it only shows the current count.
        ItemStack points = new ItemStack(Material.NETHER_STAR);
        // The lore shows the unspent total. With 7 points it reads Amount: 7.
        ItemMeta pointsmeta = points.getItemMeta();
        pointsmeta.setDisplayName(ChatColor.GREEN + "Stat Points");
        ArrayList<String> pointslore = new ArrayList<String>();
        pointslore.add(ChatColor.AQUA + "Amount: " + plugin.getStatValue(p, "points"));
        pointsmeta.setLore(pointslore);
        points.setItemMeta(pointsmeta);
        
        // The yellow colour comes from the pane's data value. onClick finds this entry by its
        // display name, not by colour or slot.
        ItemStack autoadd = new ItemStack(Material.STAINED_GLASS_PANE, 1, DyeColor.YELLOW.getData());
        ItemMeta autoaddmeta = autoadd.getItemMeta();
        autoaddmeta.setDisplayName(ChatColor.GREEN + "Click to automatically add stats for your skill type");
        ArrayList<String> autoaddlore = new ArrayList<String>();
        // The entry gets an empty lore list rather than none, so it shows no text under its name.
        autoaddmeta.setLore(autoaddlore);
        autoadd.setItemMeta(autoaddmeta);
        
        // A plain glass pane marks the help entry, which onClick also matches by name.
        ItemStack help = new ItemStack(Material.THIN_GLASS);
        ItemMeta helpmeta = help.getItemMeta();
        helpmeta.setDisplayName(ChatColor.GREEN + "" + "Click if you have no idea what to add");
        ArrayList<String> helplore = new ArrayList<String>();
        helpmeta.setLore(helplore);
        help.setItemMeta(helpmeta);
        
        // A 27-slot chest holds three rows of nine. Slots 0 to 3 start the first row, and 8, 17
        // and 26 end each row. The other slots stay empty.
        statgui.setItem(0, str);
        statgui.setItem(1, inte);
        statgui.setItem(2, dex);
        statgui.setItem(3, def);
        statgui.setItem(8, autoadd);
        statgui.setItem(26, help);
        

        statgui.setItem(17, points);
		// Opening the window with this title is what the stats branch in onClick later matches.
		p.openInventory(statgui);
	}
	/**
	 * This listener runs at HIGHEST priority, so it handles the close after listeners of lower
	 * priority have seen it.
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
    public void onInventoryClose(InventoryCloseEvent event) {
	        // The closing entity is cast to Player without a check.
	        Player p = (Player) event.getPlayer();
		    // The title is compared ignoring case here, while onClick compares titles exactly.
		    if (event.getInventory().getName().equalsIgnoreCase(ChatColor.DARK_RED + "Equip your items!")) {
		    	// The closing menu's current contents are read now, after the player's last
		    	// changes to it.
		    	Inventory inv = event.getInventory();
		    	// The list keeps slot order, with one entry per empty slot and one per recognised
		    	// artifact.
		    	ArrayList<String> list = new ArrayList<String>();
		    	if (inv.getContents() != null) {
		    		 // Only slots 0 to 8 are read. Anything placed further into the menu is not
		    		 // saved as equipment.
		    		 for (int i=0; i<=8; i++) {
		    	    	  // Bukkit returns null for an empty slot, which is the case handled by
		    	    	  // the else below.
		    	    	  ItemStack item = inv.getItem(i);
		    	    	  if (item != null) {
			    	    	  // Artifacts are recognised here by material alone. The lore check on
			    	    	  // click in the equip menu is what keeps plain items of these
			    	    	  // materials out.
			    	    	  if (item.getType() == Material.PORK) {
								    // The stored names are plain text without colour codes, unlike
								    // the blue display names given when crafting. Any code that
								    // reads these names must use exactly these strings.
								    list.add("Savoury Pork");
							}
			    	    	  else if (item.getType() == Material.IRON_SWORD) {
								    // Any iron sword in the first nine slots is recorded as
								    // Hunter's Machette, whatever its name or lore.
								    list.add("Hunter's Machette");
							}
			    	    	  else if (item.getType() == Material.DOUBLE_PLANT) {
			    	    		  list.add("Regrowing Weed");
			    	    	  }
			    	    	  else if (item.getType() == Material.FERMENTED_SPIDER_EYE) {
			    	    		  list.add("Ragor's Eye");
			    	    	  }
			    	    	  else if (item.getType() == Material.STAINED_GLASS_PANE) {
			    	    		  // A pane of any colour is stored as Bloodied Glass Gillotine,
			    	    		  // keeping the crafted name's spelling.
			    	    		  list.add("Bloodied Glass Gillotine");
			    	    	  }
			    	    	  else if (item.getType() == Material.MAGMA_CREAM) {
			    	    		  list.add("Sphere of Sunlight");
			    	    	  }
			    	    	  else if (item.getType() == Material.GOLD_SWORD) {
			    	    		  list.add("Blade of Agonising Howls");
			    	    	  }
			    	    	  else if (item.getType() == Material.DIAMOND_HOE) {
			    	    		  list.add("Sceptor of Impending Doom");
			    	    	  }
			    	    	  else if (item.getType() == Material.EMERALD) {
			    	    		  list.add("Gem encrusted Emerald");
			    	    	  }
			    	    	  else if (item.getType() == Material.DIAMOND_SWORD) {
			    	    		  list.add("Scarred Sabre");
			    	    	  }
			    	    	  else if (item.getType() == Material.IRON_BLOCK) {
			    	    		  // An iron block is the last recognised material. A filled slot
			    	    		  // of any other type adds nothing.
			    	    		  list.add("Ancient Totem");
			    	    	  }
	    	    	  }
		    	    	else {
		    	    		// An empty slot is stored as null so it keeps its position. A filled
		    	    		// slot whose material matches none of the types above adds no entry at
		    	    		// all, so every later entry moves up one place.
		    	    		list.add(null);
		    	    	}
		    		 }
		    	    // The new list replaces the player's whole previous equipment entry, keyed by
		    	    // UUID, and is saved at once.
		    	    plugin.equip.set(p.getUniqueId().toString(), list);
		    	    plugin.saveEquipment();
		    	}
    	else {
    		// When the contents array is null, the stored entry becomes a one-element list holding
    		// null. It replaces any earlier entry for the player.
    		list.add(null);
    	    plugin.equip.set(p.getUniqueId().toString(), list);
    	    plugin.saveEquipment();
    	}
	}
   }
}
