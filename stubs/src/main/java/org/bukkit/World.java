// Stand-in for the game server's API: not the real server.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Ocelot;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.entity.Wolf;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.ItemStack;

import standin.Host;

/** One world: its entities, the blocks that were set, the items dropped and the explosions made. */
public class World {
	private final String name;
	public final List<Entity> entities = new ArrayList<Entity>();
	public final List<ItemStack> drops = new ArrayList<ItemStack>();
	public final List<Location> explosions = new ArrayList<Location>();
	private final Map<String, Block> blocks = new HashMap<String, Block>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<Entity> getEntities() {
		return new ArrayList<Entity>(entities);
	}

	public Block getBlockAt(int x, int y, int z) {
		String key = x + "," + y + "," + z;
		if (!blocks.containsKey(key)) {
			blocks.put(key, new Block(this, x, y, z));
		}
		return blocks.get(key);
	}

	public Entity spawnEntity(Location loc, EntityType type) {
		Entity e;
		if (type == EntityType.WOLF) {
			e = new Wolf();
		} else if (type == EntityType.OCELOT) {
			e = new Ocelot();
		} else if (type == EntityType.PRIMED_TNT) {
			e = new TNTPrimed();
		} else if (type == EntityType.ARROW) {
			e = new Arrow();
		} else {
			e = new LivingEntity(type);
		}
		e.teleport(loc);
		return e;
	}

	public void dropItemNaturally(Location loc, ItemStack item) {
		drops.add(item);
	}

	/** Damages every living entity within twice the power, as a block explosion. */
	public boolean createExplosion(double x, double y, double z, float power, boolean setFire, boolean breakBlocks) {
		// Ignores the fire and block flags and always returns true; each living entity in the box
		// takes a flat twice the power, where the server's damage falls off with distance.
		Location at = new Location(this, x, y, z);
		explosions.add(at);
		for (Entity e : getEntities()) {
			Location l = e.getLocation();
			if (e instanceof LivingEntity && Math.abs(l.getX() - x) <= power * 2 && Math.abs(l.getY() - y) <= power * 2
					&& Math.abs(l.getZ() - z) <= power * 2) {
				Host.current.damage((LivingEntity) e, null, DamageCause.BLOCK_EXPLOSION, power * 2);
			}
		}
		return true;
	}
}
