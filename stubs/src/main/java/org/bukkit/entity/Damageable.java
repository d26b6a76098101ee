// Stand-in for the game server's API: not the real server.
package org.bukkit.entity;

public interface Damageable {
	double getHealth();

	double getMaxHealth();
}
