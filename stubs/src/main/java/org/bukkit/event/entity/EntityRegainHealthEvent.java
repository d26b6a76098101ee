// Stand-in for the game server's API: not the real server.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityRegainHealthEvent extends EntityEvent {
	/**
	 * Only two reasons, of the many Bukkit's RegainReason has.
	 */
	public enum RegainReason {
		SATIATED, MAGIC
	}

	private double amount;
	private final RegainReason reason;

	public EntityRegainHealthEvent(Entity entity, double amount, RegainReason reason) {
		super(entity);
		this.amount = amount;
		this.reason = reason;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public RegainReason getRegainReason() {
		return reason;
	}
}
