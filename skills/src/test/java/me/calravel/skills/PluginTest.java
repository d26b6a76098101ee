package me.calravel.skills;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.Before;

import standin.Host;

/** Starts the stand-in server in a new folder and enables the plug-in from its plugin.yml. */
public abstract class PluginTest {
	protected Host host;
	protected SkillsPlugin plugin;

	@Before
	public void start() throws Exception {
		File dir = Files.createTempDirectory("server").toFile();
		host = new Host(dir, null);
		plugin = (SkillsPlugin) host.load(getClass().getClassLoader());
	}

	protected String id(Player p) {
		return p.getUniqueId().toString();
	}

	/** The data file as saved in the plug-in's data folder. */
	protected FileConfiguration saved(String name) {
		return YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), name));
	}

	protected void move(Player p) {
		host.pluginManager.callEvent(new PlayerMoveEvent(p, p.getLocation()));
	}

	/** The registered listener of that class. */
	protected <T> T listener(Class<T> type) {
		for (Object l : host.pluginManager.getListeners()) {
			if (type.isInstance(l)) {
				return type.cast(l);
			}
		}
		return null;
	}

	/** A player of that class number, with the research learnt under the class's key. */
	protected Player classed(String name, int skill, String key, String... research) {
		Player p = host.join(name);
		plugin.setSkill(p, skill);
		for (String r : research) {
			plugin.reas.set(id(p) + "." + key + "." + r, true);
		}
		return p;
	}

	protected LivingEntity zombie(Player p) {
		return (LivingEntity) p.getWorld().spawnEntity(p.getLocation(), EntityType.ZOMBIE);
	}

	/** A melee hit; the damage after all handlers. */
	protected double hit(LivingEntity victim, Entity attacker, double amount) {
		return host.damage(victim, attacker, DamageCause.ENTITY_ATTACK, amount).getDamage();
	}

	/** The entity's active effect of that type, or null. */
	protected PotionEffect effect(LivingEntity e, PotionEffectType type) {
		for (PotionEffect effect : e.getActivePotionEffects()) {
			if (effect.getType() == type) {
				return effect;
			}
		}
		return null;
	}

	protected String last(Player p) {
		return p.messages.isEmpty() ? null : p.messages.get(p.messages.size() - 1);
	}
}
