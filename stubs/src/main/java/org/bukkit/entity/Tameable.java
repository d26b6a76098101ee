// Stand-in for the game server's API: not the real server.
package org.bukkit.entity;

/** What wolves and ocelots share: an owner, and sitting. */
public class Tameable extends LivingEntity {
	private boolean tamed, sitting;
	private Player owner;

	public Tameable(EntityType type) {
		super(type);
	}

	public boolean isTamed() {
		return tamed;
	}

	public void setTamed(boolean tamed) {
		this.tamed = tamed;
	}

	public Player getOwner() {
		return owner;
	}

	public void setOwner(Player owner) {
		this.owner = owner;
	}

	public boolean isSitting() {
		return sitting;
	}

	public void setSitting(boolean sitting) {
		this.sitting = sitting;
	}

	public void setAdult() {
	}
}
