// Stand-in for the game server's API: not the real server.
package org.bukkit;

public enum Sound {
	AMBIENCE_THUNDER, WITHER_DEATH
}
