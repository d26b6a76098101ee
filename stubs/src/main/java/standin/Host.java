// Stand-in for the game server: it does the host's part for one plug-in, and is not the real server.
package standin;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandExecutor;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginCommand;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/** The running server: its worlds, online players, events and scheduler. Bukkit answers from the current one. */
public class Host {
	public static Host current;
	public final File dir;
	private final PrintStream out;
	public final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final Map<String, World> worlds = new LinkedHashMap<String, World>();
	public final PluginManager pluginManager = new PluginManager();
	public final BukkitScheduler scheduler = new BukkitScheduler();
	public Map<String, Object> loading;
	public JavaPlugin plugin;

	/** A server in dir; out, when not null, gets what players see. */
	public Host(File dir, PrintStream out) {
		this.dir = dir;
		this.out = out;
		current = this;
	}

	/** Reads plugin.yml from the loader, makes its main class and enables it. */
	public JavaPlugin load(ClassLoader loader) throws Exception {
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			loading = new Yaml().load(in);
		}
		plugin = (JavaPlugin) Class.forName((String) loading.get("main"), true, loader).getDeclaredConstructor().newInstance();
		pluginManager.plugins.put(plugin.getName(), plugin);
		plugin.onEnable();
		return plugin;
	}

	public World world(String name) {
		if (!worlds.containsKey(name)) {
			worlds.put(name, new World(name));
		}
		return worlds.get(name);
	}

	public Player join(String name) {
		Player p = new Player(name);
		p.teleport(new Location(world("world"), 0, 64, 0));
		players.put(name, p);
		pluginManager.callEvent(new PlayerJoinEvent(p));
		return p;
	}

	public void quit(Player p) {
		pluginManager.callEvent(new PlayerQuitEvent(p));
		players.remove(p.getName());
		p.getWorld().entities.remove(p);
	}

	/** The player types a command line such as "/skill stats". */
	public void command(Player p, String line) {
		String[] words = line.substring(1).trim().split(" +");
		String label = words[0].toLowerCase();
		String[] args = new String[words.length - 1];
		System.arraycopy(words, 1, args, 0, args.length);
		PluginCommand cmd = plugin.getCommand(label);
		if (cmd == null) {
			p.sendMessage("Unknown command.");
			return;
		}
		CommandExecutor executor = cmd.getExecutor() == null ? plugin : cmd.getExecutor();
		if (!executor.onCommand(p, cmd, label, args)) {
			for (String usage : cmd.getUsage().replace("<command>", label).split("\n")) {
				p.sendMessage(usage);
			}
		}
	}

	/** A click on a slot of the open menu; when no handler cancels, the slot and the cursor swap items. */
	public void click(Player p, int slot, boolean right) {
		Inventory top = p.getOpenInventory();
		if (top == null) {
			return;
		}
		InventoryClickEvent event = new InventoryClickEvent(p, top, slot, right ? InventoryAction.PICKUP_HALF : InventoryAction.PICKUP_ALL);
		pluginManager.callEvent(event);
		if (!event.isCancelled()) {
			ItemStack held = p.cursor;
			p.cursor = event.getCurrentItem();
			if (slot < top.getSize()) {
				top.setItem(slot, held);
			} else {
				p.getInventory().setItem(slot - top.getSize(), held);
			}
		}
	}

	/** The player kills a mob of that type that drops xp. */
	public LivingEntity kill(Player p, EntityType type, int xp, boolean spawner) {
		LivingEntity mob = (LivingEntity) p.getWorld().spawnEntity(p.getLocation(), type);
		pluginManager.callEvent(new CreatureSpawnEvent(mob, spawner ? CreatureSpawnEvent.SpawnReason.SPAWNER : CreatureSpawnEvent.SpawnReason.NATURAL));
		mob.killer = p;
		die(mob, xp);
		return mob;
	}

	public void die(LivingEntity victim, int xp) {
		pluginManager.callEvent(victim instanceof Player ? new PlayerDeathEvent((Player) victim, xp) : new EntityDeathEvent(victim, xp));
		if (!(victim instanceof Player)) {
			victim.remove();
		} else {
			victim.setHealth(0); // no death event handler can undo the death
		}
	}

	/** Fires the damage event; unless cancelled, the damage is taken, and a victim left with no health dies. */
	public EntityDamageEvent damage(LivingEntity victim, Entity damager, DamageCause cause, double amount) {
		EntityDamageEvent event = damager == null ? new EntityDamageEvent(victim, cause, amount)
				: new EntityDamageByEntityEvent(damager, victim, cause, amount);
		pluginManager.callEvent(event);
		if (!event.isCancelled()) {
			victim.setLastDamageCause(event);
			victim.setHealth(Math.max(0, victim.getHealth() - event.getDamage()));
			if (victim.getHealth() <= 0) {
				if (damager instanceof Player) {
					victim.killer = (Player) damager;
				}
				die(victim, 0);
			}
		}
		return event;
	}

	/** The player right-clicks a block of that material next to them. */
	public void use(Player p, Material type) {
		Block block = p.getLocation().getBlock().getRelative(1, 0, 0);
		block.setType(type);
		pluginManager.callEvent(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, block));
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			scheduler.tick();
		}
	}

	public void print(String line) {
		if (out != null) {
			out.println(line);
		}
	}

	/** Prints a menu as it opens: its title, then each filled slot. */
	public void show(Player p, Inventory inv) {
		print("[" + p.getName() + "] menu: " + ChatColor.stripColor(inv.getName()));
		for (int i = 0; i < inv.getSize(); i++) {
			ItemStack item = inv.getItem(i);
			if (item != null) {
				ItemMeta meta = item.getItemMeta();
				String text = "  " + i + " " + item.getType();
				if (meta != null && meta.getDisplayName() != null) {
					text += " " + meta.getDisplayName();
				}
				if (meta != null && meta.getLore() != null) {
					text += " | " + String.join(" | ", meta.getLore());
				}
				print(ChatColor.stripColor(text));
			}
		}
	}
}
