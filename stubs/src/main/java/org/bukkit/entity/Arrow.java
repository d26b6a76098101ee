// Stand-in for the game server's API: not the real server.
package org.bukkit.entity;

import java.util.UUID;

public class Arrow extends Entity {
	public Arrow() {
		super(EntityType.ARROW, UUID.randomUUID());
	}
}
