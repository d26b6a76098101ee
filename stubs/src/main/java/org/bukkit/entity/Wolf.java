// Stand-in for the game server's API: not the real server.
package org.bukkit.entity;

public class Wolf extends Tameable {
	public Wolf() {
		super(EntityType.WOLF);
	}
}
