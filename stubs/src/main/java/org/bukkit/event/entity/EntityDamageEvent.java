// Stand-in for the game server's API: not the real server.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageEvent extends EntityEvent {
	public enum DamageCause {
		BLOCK_EXPLOSION, ENTITY_ATTACK, ENTITY_EXPLOSION, FALL, FALLING_BLOCK, FIRE, FIRE_TICK, LAVA, PROJECTILE
	}

	private final DamageCause cause;
	private double damage;

	public EntityDamageEvent(Entity entity, DamageCause cause, double damage) {
		super(entity);
		this.cause = cause;
		this.damage = damage;
	}

	public DamageCause getCause() {
		return cause;
	}

	public double getDamage() {
		return damage;
	}

	/** The damage after armour; the stand-in has no armour, so it is the damage. */
	public double getFinalDamage() {
		return damage;
	}

	public void setDamage(double damage) {
		this.damage = damage;
	}
}
