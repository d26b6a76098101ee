// Stand-in for the game server's API: not the real server.
package org.bukkit.event;

/** Handlers run in this order. */
public enum EventPriority {
	NORMAL, HIGHEST
}
