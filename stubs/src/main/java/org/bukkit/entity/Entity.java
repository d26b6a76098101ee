// Stand-in for the game server's API: not the real server.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.entity.EntityDamageEvent;

public class Entity {
	private final EntityType type;
	private final UUID uuid;
	private Location location;
	private int fireTicks;
	private String customName;
	private EntityDamageEvent lastDamageCause;
	private boolean dead;

	public Entity(EntityType type, UUID uuid) {
		this.type = type;
		this.uuid = uuid;
	}

	public EntityType getType() {
		return type;
	}

	public UUID getUniqueId() {
		return uuid;
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	/** Moves the entity, into the target's world if it is another one. */
	public boolean teleport(Location to) {
		// No teleport event is fired, even for a player, unlike the server; a dead entity still
		// gets the new location but is not put back in any world's list.
		if (location != null) {
			getWorld().entities.remove(this);
		}
		location = to;
		if (!dead) {
			to.getWorld().entities.add(this);
		}
		return true;
	}

	public boolean teleport(Entity to) {
		return teleport(to.getLocation());
	}

	/** The other entities of this world inside the box reaching x, y and z each way. */
	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> near = new ArrayList<Entity>();
		for (Entity e : getWorld().getEntities()) {
			Location l = e.getLocation();
			if (e != this && Math.abs(l.getX() - location.getX()) <= x && Math.abs(l.getY() - location.getY()) <= y
					&& Math.abs(l.getZ() - location.getZ()) <= z) {
				near.add(e);
			}
		}
		return near;
	}

	public void remove() {
		dead = true;
		getWorld().entities.remove(this);
	}

	public boolean isDead() {
		return dead;
	}

	public int getFireTicks() {
		return fireTicks;
	}

	public void setFireTicks(int ticks) {
		fireTicks = ticks;
	}

	public String getCustomName() {
		return customName;
	}

	public void setCustomName(String name) {
		customName = name;
	}

	public EntityDamageEvent getLastDamageCause() {
		return lastDamageCause;
	}

	public void setLastDamageCause(EntityDamageEvent event) {
		lastDamageCause = event;
	}
}
