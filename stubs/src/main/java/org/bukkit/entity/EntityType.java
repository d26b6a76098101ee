// Stand-in for the game server's API: not the real server.
package org.bukkit.entity;

public enum EntityType {
	PLAYER, WOLF, OCELOT, PRIMED_TNT, ARROW, ZOMBIE
}
