/*
 * Keeps per-player plugin data in step with players arriving and leaving. On quit, a registered
 * pet owner is dropped from plugin.petowners. Their named wolf nearby is killed and its stored
 * health entry removed from a BeastMaster's wolfhps map. On join, each config section (levels,
 * skill, xp, equip, reas, stats, soul) that lacks an entry for the player gets a default, and the
 * matching save method is called so the file holds the new keys.
 */
package me.calravel.random;

import java.util.ArrayList;
import java.util.List;

import me.calravel.skills.BeastMaster;
import me.calravel.skills.SkillsPlugin;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class LeaveManager implements Listener {
	public SkillsPlugin plugin;
	/**
	 * Two BeastMaster references; onPlayerLeave picks one by whether a plugin named "Factions" is
	 * loaded.
	 */
	private BeastMaster beast;
	private BeastMaster beastf;
	public LeaveManager(SkillsPlugin plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler
	public void onPlayerLeave(PlayerQuitEvent event) {
		Player p = event.getPlayer();
		// Only players registered in plugin.petowners have wolves cleaned up, and their entry is
		// removed before the search.
		if(plugin.petowners.containsKey(p.getUniqueId())) {
		plugin.petowners.remove(p.getUniqueId());
		List<Entity> elist = p.getNearbyEntities(30.0D, 30.0D, 30.0D);
		// Kill the leaving player's wolf and forget its stored health
		for(Entity e : elist) {
			// A wolf is recognised only by its custom name, the green colour code plus "<name>'s
			// Wolf", compared ignoring case. It must also be within 30 blocks of the leaving
			// player on each axis.
			if(e instanceof LivingEntity && ("" + (ChatColor.GREEN) + p.getName() + "'s Wolf").equalsIgnoreCase(e.getCustomName())) {
				((LivingEntity)e).setHealth(0);
				// With Factions present, the entry is removed from beast, otherwise from beastf.
				if(Bukkit.getPluginManager().getPlugin("Factions") != null) {
				   beast.wolfhps.remove(e.getUniqueId());
				} else {
				   beastf.wolfhps.remove(e.getUniqueId());
				}
			}
		}
		}

		
	}
	
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
    	Player p = event.getPlayer();
    	String playername = event.getPlayer().getName();
        // Each block below writes a default only when the player's key is missing, so the values
        // of returning players are left as they are.
        if(plugin.levels.getString(p.getName()) == null) {
        	plugin.levels.set(playername, 0);
        	plugin.saveLevels();
        }
        if(plugin.skill.getString(p.getName()) == null) {
        	plugin.skill.set(playername, 0);
        	plugin.saveSkills();
        }
        if(plugin.xp.getString(p.getName()) == null) {
        	plugin.xp.set(playername, 0);
        	plugin.saveXp();
        }
        if(plugin.equip.getList(playername) == null) {
        	// The list holds a single null element, so getList no longer returns null for this
        	// player, and Equipment's name checks on it match no item.
        	List<String> list = new ArrayList<String>();
        	list.add(null);
        	plugin.equip.set(playername, list);
        	plugin.saveEquipment();
        }
        // When the research section is missing, the flags for all six classes listed are written
        // as false in one pass and saved once.
        if(plugin.reas.getString(p.getName()) == null) {
        	plugin.reas.set(playername + ".pyro.lava-immunity", false);
        	plugin.reas.set(playername + ".pyro.ignition", false);
        	plugin.reas.set(playername + ".pyro.pyromania", false);
        	plugin.reas.set(playername + ".pyro.netherrack-bomb", false);
        	plugin.reas.set(playername + ".pyro.aspect-of-the-flame", false);
        	plugin.reas.set(playername + ".weaponsmaster.parry", false);
        	plugin.reas.set(playername + ".weaponsmaster.reflect", false);
        	plugin.reas.set(playername + ".weaponsmaster.dodge", false);
        	plugin.reas.set(playername + ".weaponsmaster.weapons-forger", false);
        	plugin.reas.set(playername + ".weaponsmaster.waltz", false);
        	plugin.reas.set(playername + ".mage.unholy-smite", false);
        	plugin.reas.set(playername + ".mage.slow-down", false);
        	plugin.reas.set(playername + ".mage.the-summoning", false);
        	plugin.reas.set(playername + ".mage.harvest", false);
        	plugin.reas.set(playername + ".mage.potion-master", false);
        	plugin.reas.set(playername + ".ranger.gotta-go-fast", false);
        	plugin.reas.set(playername + ".ranger.noxius-venom", false);
        	plugin.reas.set(playername + ".ranger.dusk-mist", false);
        	plugin.reas.set(playername + ".ranger.unseen-threat", false);
        	plugin.reas.set(playername + ".ranger.neutrality", false);
        	plugin.reas.set(playername + ".juggernaut.unstoppable", false);
        	plugin.reas.set(playername + ".juggernaut.iron-skin", false);
        	plugin.reas.set(playername + ".juggernaut.environmental-immunity", false);
        	plugin.reas.set(playername + ".juggernaut.will-power", false);
        	plugin.reas.set(playername + ".juggernaut.perseverance", false);
        	plugin.reas.set(playername + ".beastmaster.taming", false);
        	plugin.reas.set(playername + ".beastmaster.loyalty", false);
        	plugin.reas.set(playername + ".beastmaster.life-siphon", false);
        	plugin.reas.set(playername + ".beastmaster.inspiration", false);
        	plugin.reas.set(playername + ".beastmaster.ferocity", false);
        	plugin.saveResearch();
        }
        if(plugin.stats.getString(p.getName()) == null) {
        	plugin.stats.set(playername, 0);
        	plugin.saveSouls();
        }
        // Arbalist flags are tested by their own key, so they are added even for players whose
        // research section already exists.
        if(plugin.reas.getString(p.getName() + ".arbalist.fletching") == null) {
        	plugin.reas.set(playername + ".arbalist.fletching", false);
        	plugin.reas.set(playername + ".arbalist.quebracho", false);
        	plugin.reas.set(playername + ".arbalist.velocity", false);
        	plugin.reas.set(playername + ".arbalist.sharpshoot", false);
        	plugin.reas.set(playername + ".arbalist.ruthlesshunt", false);
        	plugin.saveResearch();
        
        }
        // Souls start at 0, which the Blade of Agonising Howls bonus in Equipment reads with
        // getInt, giving zero extra damage.
        if(plugin.soul.getString(p.getName()) == null) {
        	plugin.soul.set(playername, 0);
        	plugin.saveSouls();
        }
    }

}
