// Stand-in for the game server's API: not the real server.
package org.bukkit.potion;

public enum PotionEffectType {
	ABSORPTION, BLINDNESS, CONFUSION, HARM, HEALTH_BOOST, HUNGER, INVISIBILITY, NIGHT_VISION, POISON, REGENERATION, SLOW, SPEED,
	WITHER
}
