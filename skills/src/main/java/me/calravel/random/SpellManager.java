/*
 * Lists three active skill names for the sender's skill value when a player runs the ability,
 * abilities, skills or spells command with no arguments. The value comes from plugin.getSkill and
 * is matched against 1 through 6, each with its own fixed list.
 */
package me.calravel.random;

import me.calravel.skills.SkillsPlugin;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class SpellManager implements Listener, CommandExecutor
{
	public SkillsPlugin plugin;
	public SpellManager(SkillsPlugin plugin){
		this.plugin = plugin;
	}
	/**
	 * Only a player sender with an empty argument array gets a list and true. Console senders, any
	 * arguments, or a skill value outside 1 to 6 fall through to false.
	 */
	@Override
 	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		// Any of the four command names is accepted, compared case-insensitively, so this one
		// executor can serve each of them.
		if ((cmd.getName().equalsIgnoreCase("ability") || cmd.getName().equalsIgnoreCase("abilities") || cmd.getName().equalsIgnoreCase("skills") || cmd.getName().equalsIgnoreCase("spells"))){
			if (sender instanceof Player){
				if (args.length == 0){
					Player p = (Player) sender;
					if (plugin.getSkill(p) == 1){
						p.sendMessage(ChatColor.BLUE + "====Active Skills====");
						p.sendMessage(ChatColor.BLUE + "TripleSlash");
						p.sendMessage(ChatColor.BLUE + "Dash");
						p.sendMessage(ChatColor.BLUE + "RighteousFury");
						// Each list ends by pointing to /skills with a skill name, which this
						// method does not answer, because any argument makes it return false.
						p.sendMessage(ChatColor.BLUE + "Do /skills [skillname]  for info on how to use it");
						return true;
					}
					else if (plugin.getSkill(p) == 2){
						p.sendMessage(ChatColor.BLUE + "====Active Skills====");
						p.sendMessage(ChatColor.BLUE + "RiseOfTheDead");
						p.sendMessage(ChatColor.BLUE + "DuskFury");
						p.sendMessage(ChatColor.BLUE + "MarkOfDread");
						p.sendMessage(ChatColor.BLUE + "Do /skills [skillname]  for info on how to use it");
						return true;
					}
					else if (plugin.getSkill(p) == 3){
						p.sendMessage(ChatColor.BLUE + "====Active Skills====");
						p.sendMessage(ChatColor.BLUE + "Fireball");
						p.sendMessage(ChatColor.BLUE + "Rejuvination");
						p.sendMessage(ChatColor.BLUE + "Equilibrium");
						p.sendMessage(ChatColor.BLUE + "Do /skills [skillname]  for info on how to use it");
						return true;
					}
					else if (plugin.getSkill(p) == 4){
						p.sendMessage(ChatColor.BLUE + "====Active Skills====");
						p.sendMessage(ChatColor.BLUE + "RingOfFire");
						p.sendMessage(ChatColor.BLUE + "HandOfFlames");
						p.sendMessage(ChatColor.BLUE + "Conflagration");
						p.sendMessage(ChatColor.BLUE + "Do /skills [skillname]  for info on how to use it");
						return true;
					}
					else if (plugin.getSkill(p) == 5){
						p.sendMessage(ChatColor.BLUE + "====Active Skills====");
						p.sendMessage(ChatColor.BLUE + "Oppression");
						p.sendMessage(ChatColor.BLUE + "MightyThrow");
						p.sendMessage(ChatColor.BLUE + "SafeGuard");
						p.sendMessage(ChatColor.BLUE + "Do /skills [skillname]  for info on how to use it");
						return true;
					}
					else if (plugin.getSkill(p) == 6){
						p.sendMessage(ChatColor.BLUE + "====Active Skills====");
						p.sendMessage(ChatColor.BLUE + "Takedown");
						p.sendMessage(ChatColor.BLUE + "Illusion");
						p.sendMessage(ChatColor.BLUE + "CorybanticFury");
						p.sendMessage(ChatColor.BLUE + "Do /skills [skillname]  for info on how to use it");
						return true;
					}
				}
			}
		}
		// Returning false makes Bukkit also send the command's usage text, on every path that
		// showed no list.
		return false;
	}
}
