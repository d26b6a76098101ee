package me.calravel.skills;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's start. It loads the eight data files, each keyed by the player's UUID string,
 * registers the listeners and hands the active-skill commands to SpellManager.
 */
public class SkillsPlugin extends JavaPlugin {

	// levels.yml, skills.yml, xp.yml, stats.yml, souls.yml, research.yml, equipment.yml and activeskills.yml
	public FileConfiguration config, skill, xp, stats, soul, reas, equip, activeskills;

	// Beast masters: true while their wolf is alive
	public HashMap<UUID, Boolean> petowners = new HashMap<UUID, Boolean>();

	// When true, the combat messages are not sent
	public boolean antispam;

	@Override
	public void onEnable() {
		saveDefaultConfig();
		antispam = getConfig().getBoolean("antispam");
		config = load("levels.yml");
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
		leave.beast = beast;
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
		pm.registerEvents(new GUIs(this), this);
		getCommand("ability").setExecutor(spells);
		getCommand("abilities").setExecutor(spells);
		getCommand("skills").setExecutor(spells);
		getCommand("spells").setExecutor(spells);
	}

	private FileConfiguration load(String name) {
		return YamlConfiguration.loadConfiguration(new File(getDataFolder(), name));
	}

	private void save(FileConfiguration file, String name) {
		try {
			file.save(new File(getDataFolder(), name));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void saveLevels() {
		save(config, "levels.yml");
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

	public int getSkill(Player p) {
		return skill.getInt(p.getUniqueId().toString());
	}

	public void setSkill(Player p, int id) {
		skill.set(p.getUniqueId().toString(), id);
		saveSkills();
	}

	public boolean hasSkill(Player p) {
		return getSkill(p) != 0;
	}

	public int getStatValue(Player p, String stat) {
		return stats.getInt(p.getUniqueId().toString() + "." + stat);
	}

	// Worlds listed under disabled-worlds get no class effects
	public boolean isValidWorld(World w) {
		return !getConfig().getStringList("disabled-worlds").contains(w.getName());
	}
}
