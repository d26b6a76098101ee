/*
 * Opens a menu listing craftable artifacts when a player right-clicks a block of the type set in
 * the plugin config, and stops players from fighting with, using or placing any item whose lore
 * holds the gold separator line that every artifact in the menu carries. onInteract builds a new
 * 36-slot inventory on each qualifying click and reads each artifact's soul cost from config as it
 * builds. The three onAttack overloads share one check on that marker line: on a match they cancel
 * the event, reset durability on damageable items and warn the player. The only state kept between
 * calls is the craftgui field, which each click overwrites.
 */
package me.calravel.skills;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Registered as an event listener, so Bukkit calls each method marked EventHandler for its event
 * type.
 */
public class CraftManager implements Listener {

	/**
	 * Used only to read config: the crafting block's material name and each artifact's cost.
	 */
	public SkillsPlugin plugin;
	
	/**
	 * One field for all players, replaced on every qualifying click, so it refers only to the menu
	 * opened most recently.
	 */
	private Inventory craftgui;
	
	public CraftManager(SkillsPlugin plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onInteract(PlayerInteractEvent event) {
		try {
			// Material.getMaterial returns null for a name it does not know, so a config value
			// that names no material makes this comparison false and no menu opens.
			if (event.getAction() == Action.RIGHT_CLICK_BLOCK
					&& event.getClickedBlock().getType() == Material
							.getMaterial(plugin.getConfig().getString(
									"custom-item-crafting-block"))) {

				// 36 slots is four rows of nine, one row per tier.
				craftgui = Bukkit.createInventory(null, 36, "§4Craft ancient artifacts!");

				Player p = event.getPlayer();

				// Tier dividers
				ItemStack t1 = new ItemStack(Material.STAINED_GLASS_PANE);
				ItemMeta t1m = t1.getItemMeta();
				t1m.setDisplayName(ChatColor.GREEN + "Tier 1");
				t1.setItemMeta(t1m);

				ItemStack t2 = new ItemStack(Material.STAINED_GLASS_PANE);
				ItemMeta t2m = t2.getItemMeta();
				t2m.setDisplayName(ChatColor.LIGHT_PURPLE + "Tier 2");
				t2.setItemMeta(t2m);

				ItemStack t3 = new ItemStack(Material.STAINED_GLASS_PANE);
				ItemMeta t3m = t3.getItemMeta();
				t3m.setDisplayName(ChatColor.DARK_AQUA + "Tier 3");
				t3.setItemMeta(t3m);
				
				ItemStack t4 = new ItemStack(Material.STAINED_GLASS_PANE);
				ItemMeta t4m = t4.getItemMeta();
				t4m.setDisplayName(ChatColor.DARK_BLUE + "Tier 4");
				t4.setItemMeta(t4m);
				
				// Craftable artifacts, each with its description and soul cost
				ItemStack pork = new ItemStack(Material.PORK);
				ItemMeta porkm = pork.getItemMeta();
				porkm.setDisplayName("§9Savoury Pork");
				// Lore lines are shown in list order, so the cost and separator lines must keep
				// their places relative to the description.
				List porkl = new ArrayList<String>();
				porkl.add(ChatColor.GREEN + "Doubles satiation healing");
				porkl.add(ChatColor.RED + "No. You equip this, not eat it.");
				porkl.add(ChatColor.RED + "This item does not stack! Will NOT heal you more");
				porkl.add(ChatColor.RED + "if you have more than 1!");
				porkl.add(ChatColor.GOLD + "Cost:");
				// The empty string makes the expression a String before the number is added. If
				// savory-pork is set to 40, this line reads "40 souls"; getInt gives 0 when the
				// key is missing.
				porkl.add(ChatColor.GOLD + ""
						+ plugin.getConfig().getInt("savory-pork") + " souls");
				// This gold separator is the marker the onAttack handlers search for. Every
				// artifact needs this exact text and colour, or the item will no longer be
				// blocked.
				porkl.add(ChatColor.GOLD + "=====================");
				porkm.setLore(porkl);
				pork.setItemMeta(porkm);

				ItemStack two = new ItemStack(Material.IRON_SWORD);
				ItemMeta twom = two.getItemMeta();
				twom.setDisplayName("§9Hunter's Machette");
				List twol = new ArrayList<String>();
				twol.add(ChatColor.GREEN + "Damage against non-player targets");
				twol.add(ChatColor.GREEN + "is increased by 2.0");
				twol.add(ChatColor.RED + "You cannot use this to fight mobs!");
				twol.add(ChatColor.RED + "This item does not stack! Will NOT reduce more damage");
				twol.add(ChatColor.RED + "if you have more than 1!");				
				twol.add(ChatColor.GOLD + "Cost:");
				twol.add(ChatColor.GOLD + ""
						+ plugin.getConfig().getInt("hunter-machette") + " souls");
				twol.add(ChatColor.GOLD + "=====================");
				twom.setLore(twol);
				two.setItemMeta(twom);

				ItemStack three = new ItemStack(Material.DOUBLE_PLANT);
				ItemMeta threem = three.getItemMeta();
				threem.setDisplayName("§9Regrowing weed");
				List threel = new ArrayList<String>();
				threel.add(ChatColor.GREEN + "Heals you by 1 every time you take damage");
				threel.add(ChatColor.GREEN + "by a mob or player");
				threel.add(ChatColor.RED + "This item does not stack! Will NOT heal you more");
				threel.add(ChatColor.RED + "if you have more than 1!");
				// An empty lore line shows as a blank gap in the tooltip before the cost.
				threel.add("");
				threel.add(ChatColor.GOLD + "Cost:");
				threel.add(ChatColor.GOLD
						+ ""
						+ plugin.getConfig().getInt("regrowing-weed")
						+ " souls");
				threel.add(ChatColor.GOLD + "=====================");
				threem.setLore(threel);
				three.setItemMeta(threem);

				ItemStack four = new ItemStack(Material.FERMENTED_SPIDER_EYE);
				ItemMeta fourm = four.getItemMeta();
				fourm.setDisplayName("§9Ragor's Eye");
				List fourl = new ArrayList<String>();
				fourl.add(ChatColor.GREEN + "Warns you when a player is within");
				fourl.add(ChatColor.GREEN + "50 blocks");
				fourl.add(ChatColor.GREEN + "Plays a thunder sound effect when warning");
				fourl.add(ChatColor.RED + "30 second cooldown");
				fourl.add("");
				fourl.add(ChatColor.GOLD + "Cost:");
				fourl.add(ChatColor.GOLD + ""
						+ plugin.getConfig().getInt("ragor-eye") + " souls");
				fourl.add(ChatColor.GOLD + "=====================");
				fourl.add(ChatColor.BLUE + "" + ChatColor.ITALIC + "Your peace...is over...");
				fourm.setLore(fourl);
				four.setItemMeta(fourm);

				// The third argument sets the pane's data value, which gives it the red colour.
				// That is why the handlers only reset durability on items that have a real maximum
				// durability.
				ItemStack five = new ItemStack(Material.STAINED_GLASS_PANE, 1, DyeColor.RED.getData());
				ItemMeta fivem = five.getItemMeta();
				fivem.setDisplayName("§9Bloodied Glass Gillotine");
				List fivel = new ArrayList<String>();
				fivel.add(ChatColor.GREEN + "Killing players will heal");
				fivel.add(ChatColor.GREEN + "you by 10 health and refill your hunger bar");
				fivel.add(ChatColor.GREEN + "The heal is only 2 health if it is a mob,");
				fivel.add(ChatColor.GREEN + "and hunger bar will not be affected");
				fivel.add(ChatColor.RED + "This Item does not stack!");
				fivel.add("");
				fivel.add(ChatColor.GOLD + "Cost:");
				fivel.add(ChatColor.GOLD + ""
						+ plugin.getConfig().getInt("bloodied-glass")
						+ " souls");
				fivel.add(ChatColor.GOLD + "=====================");
				fivel.add(ChatColor.BLUE + "" + ChatColor.ITALIC + "And they all said glass is too brittle");
				fivel.add(ChatColor.BLUE + "" + ChatColor.ITALIC + "to cut through the bone of your neck.");
				fivem.setLore(fivel);
				five.setItemMeta(fivem);

				ItemStack six = new ItemStack(Material.MAGMA_CREAM);
				ItemMeta sixm = six.getItemMeta();
				sixm.setDisplayName("§9Sphere of Sunlight");
				List sixl = new ArrayList<String>();
				sixl.add(ChatColor.GREEN + "Every 3 minutes, gain a shield");
				sixl.add(ChatColor.GREEN + "that can take up to 4 damage.");
				sixl.add(ChatColor.RED + "This Item does not stack!");
				sixl.add("");
				sixl.add(ChatColor.GOLD + "Cost:");
				sixl.add(ChatColor.GOLD + ""
						+ plugin.getConfig().getInt("sphere-of-sunlight")
						+ " souls");
				sixl.add(ChatColor.GOLD + "=====================");
				sixl.add(ChatColor.BLUE + "" + ChatColor.ITALIC + "The sun burns. The sun glares.");
				sixl.add(ChatColor.BLUE + "" + ChatColor.ITALIC + "But it also protects.");
				sixm.setLore(sixl);
				six.setItemMeta(sixm);

				ItemStack seven = new ItemStack(Material.GOLD_SWORD);
				ItemMeta sevenm = seven.getItemMeta();
				sevenm.setDisplayName("§9Blade of Agonising Howls");
				List sevenl = new ArrayList<String>();
				sevenl.add(ChatColor.GREEN + "For every 100 souls, deal an additional 1 damage,");
				sevenl.add(ChatColor.GREEN + "but only up to + 6 damage.");
				sevenl.add(ChatColor.GREEN + "Also, you gain an extra soul per kill");
				sevenl.add(ChatColor.RED + "This Item does not stack!");
				sevenl.add("");
				sevenl.add(ChatColor.GOLD + "Cost:");
				sevenl.add(ChatColor.GOLD + ""
						+ plugin.getConfig().getInt(
								"blade-of-agonising-howls")
						+ " souls");
				sevenl.add(ChatColor.GOLD + "=====================");
				sevenl.add(ChatColor.DARK_PURPLE + "" + ChatColor.ITALIC + "Legend says this blade contains the");
				sevenl.add(ChatColor.DARK_PURPLE + "" + ChatColor.ITALIC + "souls of its victims..");
				sevenl.add(ChatColor.DARK_PURPLE + "" + ChatColor.ITALIC + "Sometimes, they speak to you...");
				sevenm.setLore(sevenl);
				seven.setItemMeta(sevenm);
				
				ItemStack eight = new ItemStack(Material.DIAMOND_HOE);
				ItemMeta eightm = eight.getItemMeta();
				eightm.setDisplayName("§9Sceptor of Impending Doom");
				List eightl = new ArrayList<String>();
				eightl.add(ChatColor.GREEN + "The next time you die, revive");
				eightl.add(ChatColor.GREEN + "at your deathspot with 50% health,");
				eightl.add(ChatColor.GREEN + "but with speed and blindness.");
				eightl.add(ChatColor.RED + "5 minute cooldown");
				eightl.add(ChatColor.RED + "This Item does not stack!");
				eightl.add("");
				eightl.add(ChatColor.GOLD + "Cost:");
				eightl.add(ChatColor.GOLD + ""
						+ plugin.getConfig()
								.getInt("sceptor-of-impending-doom")
						+ " souls");
				eightl.add(ChatColor.GOLD + "=====================");
				eightl.add(ChatColor.DARK_PURPLE + "" + ChatColor.ITALIC + "Strike from the abyss");
				eightl.add(ChatColor.DARK_PURPLE + "" + ChatColor.ITALIC + "strike from the dead...");
				eightm.setLore(eightl);
				eight.setItemMeta(eightm);
				
				
				ItemStack nine = new ItemStack(Material.EMERALD);
				ItemMeta ninem = nine.getItemMeta();
				ninem.setDisplayName("§9Gem encrusted Emerald");
				List ninel = new ArrayList<String>();
				ninel.add(ChatColor.GREEN + "Upon leveling up, gain");
				ninel.add(ChatColor.GREEN + "all your health and hunger back");
				ninel.add("");
				ninel.add(ChatColor.GREEN + "Blocks 10% of all non-true");
				ninel.add(ChatColor.GREEN + "damage.");
				ninel.add(ChatColor.GREEN + "Every 5 minutes, get");
				ninel.add(ChatColor.GREEN + "a shield that gets consumed");
				ninel.add(ChatColor.GREEN + "upon taking damage, but nullifies");
				ninel.add(ChatColor.GREEN + "the damage.");
				ninel.add(ChatColor.RED + "This Item does not stack!");
				ninel.add("");
				ninel.add(ChatColor.GOLD + "Cost:");
				ninel.add(ChatColor.GOLD + ""
						+ plugin.getConfig().getInt("gem-encrusted-emerald")
						+ " souls");
				ninel.add(ChatColor.GOLD + "=====================");
				ninel.add(ChatColor.DARK_PURPLE + "" + ChatColor.ITALIC + "Said to be broken off the");
				ninel.add(ChatColor.DARK_PURPLE + "" + ChatColor.ITALIC + "Great Rock and then encrusted");
				ninel.add(ChatColor.DARK_PURPLE + "" + ChatColor.ITALIC + "with powerful gems.");
				ninem.setLore(ninel);
				nine.setItemMeta(ninem);
				
				
				ItemStack ten = new ItemStack(Material.DIAMOND_SWORD);
				ItemMeta tenm = ten.getItemMeta();
				tenm.setDisplayName("§9Scarred Sabre");
				List tenl = new ArrayList<String>();
				tenl.add(ChatColor.GREEN + "For each missing half-heart,");
				tenl.add(ChatColor.GREEN + "deal an extra 1 damage.");
				tenl.add(ChatColor.RED + "This Item does not stack!");
				tenl.add(ChatColor.GOLD + "Cost:");
				tenl.add(ChatColor.GOLD + ""
						+ plugin.getConfig().getInt("scarred-sabre")
						+ " souls");
				tenl.add(ChatColor.GOLD + "=====================");
				tenl.add(ChatColor.DARK_PURPLE + "" + ChatColor.ITALIC + "A great sabre, used to slay");
				tenl.add(ChatColor.DARK_PURPLE + "" + ChatColor.ITALIC + "many great warriors. Now, it");
				tenl.add(ChatColor.DARK_PURPLE + "" + ChatColor.ITALIC + "will continue to do the same.");
				tenm.setLore(tenl);
				ten.setItemMeta(tenm);
				
				
				ItemStack t11 = new ItemStack(Material.IRON_BLOCK);
				ItemMeta t11m = t11.getItemMeta();
				t11m.setDisplayName("§9Ancient Totem");
				List t11l = new ArrayList<String>();
				t11l.add(ChatColor.GREEN + "When attacked, neutralise");
				t11l.add(ChatColor.GREEN + "10% of the damage. This bonus");
				t11l.add(ChatColor.RED + "increases with your skill level, up");
				t11l.add(ChatColor.RED + "to 50%.");
				t11l.add(ChatColor.GOLD + "Cost:");
				t11l.add(ChatColor.GOLD + ""
						+ plugin.getConfig().getInt("ancient-totem")
						+ " souls");
				t11l.add(ChatColor.GOLD + "=====================");
				t11l.add(ChatColor.DARK_PURPLE + "" + ChatColor.ITALIC + "Iron hard and unnaturally");
				t11l.add(ChatColor.DARK_PURPLE + "" + ChatColor.ITALIC + "strong. Nobody knows the origin");
				t11l.add(ChatColor.DARK_PURPLE + "" + ChatColor.ITALIC + "of this mysterious obelisk");
				t11m.setLore(t11l);
				t11.setItemMeta(t11m);

				// Put the items in the inventory.

				craftgui.setItem(0, t1);
				// Slot index is row times nine plus column. Each row has its tier pane in column 0
				// and artifacts from column 1 on: for example, t3 sits at 18 (row 2, column 0) and
				// nine at 21 (row 2, column 3). Row 3 holds only two artifacts.
				craftgui.setItem(1, pork);
				craftgui.setItem(2, two);
				craftgui.setItem(3, three);
				craftgui.setItem(9, t2);
				craftgui.setItem(10, four);
				craftgui.setItem(11, five);
				craftgui.setItem(12,  six);
				craftgui.setItem(18, t3);
				craftgui.setItem(19, seven);
				craftgui.setItem(20, eight);
				craftgui.setItem(21, nine);
				craftgui.setItem(27, t4);
				craftgui.setItem(28, ten);
				craftgui.setItem(29, t11);

				// Opens the menu just built. Nothing in this class handles clicks inside it.
				p.openInventory(craftgui);
			}
		} catch (NullPointerException ex) {
			// Ignored; the crafting GUI is simply not opened
		}
	}
	
	/**
	 * HIGHEST priority runs after lower-priority listeners, so this cancel is applied late in the
	 * chain.
	 */
	@EventHandler (priority = EventPriority.HIGHEST)
	public void onAttack(EntityDamageByEntityEvent event) {
		// Only direct player damagers are checked. A projectile or other entity as damager is not
		// a Player and passes through.
		Entity e = event.getDamager();
		if (e instanceof Player) {
			Player p = (Player) e;
			ItemStack item = p.getItemInHand();
			// contains compares whole lore lines by String equality, so only a line exactly equal
			// to the gold separator counts. Any item given that line elsewhere is blocked too.
			if (item != null && item.getItemMeta() != null && item.getItemMeta().getLore() != null && item.getItemMeta().getLore().contains(ChatColor.GOLD + "=====================")) {
				event.setCancelled(true);
				// Resets wear on a held tool, so a blocked swing never damages the artifact. Other
				// items keep their data value, such as the glass pane's colour.
				if (item.getType().getMaxDurability() > 0) {
					item.setDurability((short) 0);
				}
				// Sent on every blocked hit, so repeated swings repeat the message.
				p.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "You cannot use items that are meant for /skill equip!");
			}
		}
	}
	
	/**
	 * This overload handles interactions of every kind, with a block or with air. onInteract runs
	 * on the same event at normal priority first, so holding an artifact while right-clicking the
	 * crafting block still opens the menu, and then this handler cancels the event and warns.
	 */
	@EventHandler (priority = EventPriority.HIGHEST)
	public void onAttack(PlayerInteractEvent event) {
		Player p = event.getPlayer();
		ItemStack item = p.getItemInHand();
		if (item != null && item.getItemMeta() != null && item.getItemMeta().getLore() != null && item.getItemMeta().getLore().contains(ChatColor.GOLD + "=====================")) {
			event.setCancelled(true);
			// Same reset as in the damage handler. Colour data values on items without durability
			// are left alone.
			if (item.getType().getMaxDurability() > 0) {
				item.setDurability((short) 0);
			}
			p.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "You cannot use items that are meant for /skill equip!");
		}
	}
	
	/**
	 * Uses the event's item in hand, the stack being placed, rather than asking the player. This
	 * matters for the placeable artifacts, the iron block and the glass pane.
	 */
	@EventHandler (priority = EventPriority.HIGHEST)
	public void onAttack(BlockPlaceEvent event) {
		Player p = event.getPlayer();
		ItemStack item = event.getItemInHand();
		if (item != null && item.getItemMeta() != null && item.getItemMeta().getLore() != null && item.getItemMeta().getLore().contains(ChatColor.GOLD + "=====================")) {
			// Cancelling keeps the block from being placed, so the artifact stays in the
			// inventory.
			event.setCancelled(true);
			if (item.getType().getMaxDurability() > 0) {
				item.setDurability((short) 0);
			}
			p.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "You cannot use items that are meant for /skill equip!");
		}
	}
	
}
