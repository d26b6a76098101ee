// Stand-in for the game server's API: not the real server.
package org.bukkit.entity;

import java.util.UUID;

public class TNTPrimed extends Entity {
	private int fuseTicks = 80;

	public TNTPrimed() {
		super(EntityType.PRIMED_TNT, UUID.randomUUID());
	}

	public int getFuseTicks() {
		return fuseTicks;
	}

	public void setFuseTicks(int ticks) {
		fuseTicks = ticks;
	}
}
