/*
 * Loads the plug-in config and the YAML data files into public fields that the listener classes
 * read and write directly, each passed this plug-in in its constructor. Reads such as getSkill and
 * getStatValue go through those fields, and changes reach disk only when a caller runs the
 * matching save method. onCommand builds nine-slot menus from the static string tables. Each table
 * holds pairs, a Material name followed by its label or research key. Those names must match
 * Material constants, or icon throws when a menu is built.
 */
package me.calravel.skills;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's start. It loads the eight data files, each keyed by the player's UUID string,
 * registers the listeners and hands the active-skill commands to SpellManager.
 */
public class SkillsPlugin extends JavaPlugin {

	// levels.yml, skills.yml, xp.yml, stats.yml, souls.yml, research.yml, equipment.yml and activeskills.yml
	public FileConfiguration levels, skill, xp, stats, soul, reas, equip, activeskills;

	// Beast masters: true while their wolf is alive
	public HashMap<UUID, Boolean> petowners = new HashMap<UUID, Boolean>();

	// When true, the combat messages are not sent
	public boolean antispam;

	/**
	 * Null until onEnable runs; onCommand needs it for the stats window.
	 */
	private GUIs guis;

	// Research keys by class id, each skill after the icon GUIs sells it by
	private static final String[] CLASSES = { "", "weaponsmaster", "ranger", "mage", "pyro", "juggernaut", "beastmaster", "arbalist" };
	/**
	 * The row index is the skill id, matching CLASSES, and row 0 is empty for players with no
	 * skill. For id 4 this gives paths such as "pyro.lava-immunity", the keys Pyro reads under the
	 * player's UUID.
	 */
	private static final String[][] RESEARCH = { {},
			{ "IRON_SWORD", "parry", "FIREBALL", "reflect", "SUGAR", "dodge", "ANVIL", "weapons-forger", "DIAMOND_SWORD", "waltz" },
			{ "QUARTZ", "gotta-go-fast", "FERMENTED_SPIDER_EYE", "noxius-venom", "INK_SACK", "dusk-mist", "EYE_OF_ENDER", "unseen-threat", "MAGMA_CREAM", "neutrality" },
			{ "GOLD_AXE", "unholy-smite", "WEB", "slow-down", "BONE", "the-summoning", "WHEAT", "harvest", "POTION", "potion-master" },
			{ "LAVA_BUCKET", "lava-immunity", "FLINT_AND_STEEL", "ignition", "FIREWORK_CHARGE", "pyromania", "NETHERRACK", "netherrack-bomb", "ENCHANTED_BOOK", "aspect-of-the-flame" },
			{ "NETHER_STAR", "unstoppable", "IRON_CHESTPLATE", "iron-skin", "SAPLING", "environmental-immunity", "BEACON", "willpower", "GOLDEN_APPLE", "perseverance" },
			{ "LEASH", "taming", "SPECKLED_MELON", "loyalty", "SKULL_ITEM", "life-siphon", "TORCH", "inspiration", "CACTUS", "ferocity" },
			{ "ARROW", "fletching", "LOG", "quebracho", "MINECART", "velocity", "FLINT", "sharpshoot", "RED_ROSE", "ruthlesshunt" } };

	// The class icons GUIs acts on, and each artifact's material as GUIs saves it on closing the equip menu
	private static final String[] SKILLS = { "IRON_SWORD", "Weapons Master", "EYE_OF_ENDER", "Ranger", "FLINT_AND_STEEL", "Pyro",
			"IRON_HOE", "Mage", "IRON_CHESTPLATE", "Juggernaut", "BONE", "Beast Master", "BOW", "Arbalist" };
	/**
	 * onCommand matches the stored names, the odd entries, against each player's equipment list to
	 * pick the material shown.
	 */
	private static final String[] ARTIFACTS = { "PORK", "Savoury Pork", "IRON_SWORD", "Hunter's Machette", "DOUBLE_PLANT", "Regrowing Weed",
			"FERMENTED_SPIDER_EYE", "Ragor's Eye", "STAINED_GLASS_PANE", "Bloodied Glass Gillotine", "MAGMA_CREAM", "Sphere of Sunlight",
			"GOLD_SWORD", "Blade of Agonising Howls", "DIAMOND_HOE", "Sceptor of Impending Doom", "EMERALD", "Gem encrusted Emerald",
			"DIAMOND_SWORD", "Scarred Sabre", "IRON_BLOCK", "Ancient Totem" };

	@Override
	public void onEnable() {
		// Writes config.yml to the data folder only if it is absent, so the getConfig reads below
		// see its values. antispam is read once here.
		saveDefaultConfig();
		antispam = getConfig().getBoolean("antispam");
		// A missing file yields an empty configuration rather than an error, so a first start
		// works with no data files.
		levels = load("levels.yml");
		skill = load("skills.yml");
		xp = load("xp.yml");
		stats = load("stats.yml");
		soul = load("souls.yml");
		reas = load("research.yml");
		equip = load("equipment.yml");
		activeskills = load("activeskills.yml");

		PluginManager pm = Bukkit.getPluginManager();
		BeastMaster beast = new BeastMaster(this);
		LeaveManager leave = new LeaveManager(this);
		// The same BeastMaster instance is given to LeaveManager and registered below, so both
		// share its state.
		leave.beast = beast;
		// One SpellManager is both a listener and the executor of all four command names.
		SpellManager spells = new SpellManager(this);
		pm.registerEvents(new LevelManager(this), this);
		pm.registerEvents(leave, this);
		pm.registerEvents(beast, this);
		pm.registerEvents(new CraftManager(this), this);
		pm.registerEvents(new Equipment(this), this);
		pm.registerEvents(new Juggernaut(this), this);
		pm.registerEvents(new Mage(this), this);
		pm.registerEvents(new Pyro(this), this);
		pm.registerEvents(new Ranger(this), this);
		pm.registerEvents(new WeaponsMaster(this), this);
		pm.registerEvents(spells, this);
		guis = new GUIs(this);
		pm.registerEvents(guis, this);
		getCommand("ability").setExecutor(spells);
		getCommand("abilities").setExecutor(spells);
		getCommand("skills").setExecutor(spells);
		getCommand("spells").setExecutor(spells);
	}

	/**
	 * /skill select, level, stats, improve and equip. Each opens the menu that GUIs handles, or
	 * tells the player their level. Anything else gets the usage.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Non-players and any argument count other than one fall through to false, which makes
		// Bukkit show the command's usage.
		if (cmd.getName().equalsIgnoreCase("skill") && sender instanceof Player && args.length == 1) {
			Player p = (Player) sender;
			String id = p.getUniqueId().toString();
			if (args[0].equalsIgnoreCase("select")) {
				// The cooldown applies only to players who already have a skill, so a first choice
				// is never blocked.
				if (hasSkill(p) && Cooldown.isInCooldown(p.getUniqueId(), "skillchange")) {
					p.sendMessage(ChatColor.RED + "You changed your skill recently. Wait before changing it again.");
					return true;
				}
				Inventory menu = Bukkit.createInventory(null, 9, ChatColor.DARK_RED + (hasSkill(p) ? "Change your Skill" : "Choose your Skill"));
				// SKILLS holds 7 pairs, so the icons fill slots 0 to 6.
				for (int i = 0; i < SKILLS.length; i += 2) {
					menu.setItem(i / 2, icon(SKILLS[i], ChatColor.BLUE + SKILLS[i + 1], null));
				}
				p.openInventory(menu);
			} else if (args[0].equalsIgnoreCase("level")) {
				p.sendMessage(ChatColor.BLUE + "Level: " + levels.getInt(id));
				p.sendMessage(ChatColor.BLUE + "Experience: " + xp.getInt(id));
			} else if (args[0].equalsIgnoreCase("stats")) {
				guis.openStatWindow(p);
			} else if (args[0].equalsIgnoreCase("improve")) {
				if (!hasSkill(p)) {
					p.sendMessage(ChatColor.RED + "Choose your skill first with /skill select.");
					return true;
				}
				Inventory menu = Bukkit.createInventory(null, 9, ChatColor.DARK_RED + "Improve your skill");
				// hasSkill has ruled out id 0, so the row here is never the empty one. Each row of
				// 10 entries gives 5 icons.
				String[] research = RESEARCH[getSkill(p)];
				for (int i = 0; i < research.length; i += 2) {
					String path = CLASSES[getSkill(p)] + "." + research[i + 1];
					List<String> lore = new ArrayList<String>();
					// A missing cost key reads as 0.
					lore.add(ChatColor.GOLD + "Cost: " + getConfig().getInt("costs." + path) + " souls");
					// Example: a pyro's flag lives at "<uuid>.pyro.lava-immunity"; a missing key
					// reads false, so the warning line is added.
					if (!reas.getBoolean(id + "." + path)) {
						lore.add(ChatColor.DARK_RED + "" + ChatColor.BOLD + "You haven't learnt this skill");
					}
					menu.setItem(i / 2, icon(research[i], ChatColor.BLUE + research[i + 1], lore));
				}
				p.openInventory(menu);
			} else if (args[0].equalsIgnoreCase("equip")) {
				Inventory menu = Bukkit.createInventory(null, 9, ChatColor.DARK_RED + "Equip your items!");
				List<?> equipped = equip.getList(id);
				// Stops at the end of the list or at slot 9, whichever comes first. A null list
				// leaves the menu empty.
				for (int slot = 0; equipped != null && slot < equipped.size() && slot < 9; slot++) {
					for (int i = 0; i < ARTIFACTS.length; i += 2) {
						// An entry matching no artifact name leaves its slot empty.
						if (ARTIFACTS[i + 1].equals(equipped.get(slot))) {
							List<String> lore = new ArrayList<String>();
							lore.add(ChatColor.GOLD + "=====================");
							menu.setItem(slot, icon(ARTIFACTS[i], ChatColor.BLUE + ARTIFACTS[i + 1], lore));
						}
					}
				}
				p.openInventory(menu);
			} else {
				return false;
			}
			return true;
		}
		return false;
	}

	private ItemStack icon(String material, String name, List<String> lore) {
		// Material.valueOf throws IllegalArgumentException for an unknown name.
		ItemStack item = new ItemStack(Material.valueOf(material));
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		meta.setLore(lore);
		item.setItemMeta(meta);
		return item;
	}

	private FileConfiguration load(String name) {
		return YamlConfiguration.loadConfiguration(new File(getDataFolder(), name));
	}

	/**
	 * An IOException is printed and swallowed, so callers carry on as if the write succeeded.
	 */
	private void save(FileConfiguration file, String name) {
		try {
			file.save(new File(getDataFolder(), name));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void saveLevels() {
		save(levels, "levels.yml");
	}

	public void saveSkills() {
		save(skill, "skills.yml");
	}

	public void saveXp() {
		save(xp, "xp.yml");
	}

	public void saveStats() {
		save(stats, "stats.yml");
	}

	public void saveSouls() {
		save(soul, "souls.yml");
	}

	public void saveResearch() {
		save(reas, "research.yml");
	}

	public void saveEquipment() {
		save(equip, "equipment.yml");
	}

	public void saveActiveSkills() {
		save(activeskills, "activeskills.yml");
	}

	/**
	 * getInt returns 0 for a missing key, so a player with no entry has skill 0.
	 */
	public int getSkill(Player p) {
		return skill.getInt(p.getUniqueId().toString());
	}

	/**
	 * Saves at once, so the choice survives a restart without a separate save call.
	 */
	public void setSkill(Player p, int id) {
		skill.set(p.getUniqueId().toString(), id);
		saveSkills();
	}

	/**
	 * True for any id other than 0, including ids outside the tables.
	 */
	public boolean hasSkill(Player p) {
		return getSkill(p) != 0;
	}

	/**
	 * The path is "<uuid>.<stat>", for example "<uuid>.str"; a missing stat reads 0.
	 */
	public int getStatValue(Player p, String stat) {
		return stats.getInt(p.getUniqueId().toString() + "." + stat);
	}

	// Worlds listed under disabled-worlds get no class effects
	public boolean isValidWorld(World w) {
		// The list is read from the config on every call, and the name must match exactly, case
		// included. With no disabled-worlds key the list is empty and every world passes.
		return !getConfig().getStringList("disabled-worlds").contains(w.getName());
	}
}
