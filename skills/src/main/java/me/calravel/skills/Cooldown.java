package me.calravel.skills;

import java.util.HashMap;
import java.util.UUID;

/**
 * A named timer per player, such as "petdeath" or "skillchange". Starting one records when it
 * ends; isInCooldown is true until then.
 */
public class Cooldown {

	private static HashMap<String, Long> ends = new HashMap<String, Long>();

	private UUID uuid;
	private String name;
	private int seconds;

	public Cooldown(UUID uuid, String name, int seconds) {
		this.uuid = uuid;
		this.name = name;
		this.seconds = seconds;
	}

	public void start() {
		ends.put(uuid + "." + name, System.currentTimeMillis() + seconds * 1000L);
	}

	public static boolean isInCooldown(UUID uuid, String name) {
		Long end = ends.get(uuid + "." + name);
		return end != null && end > System.currentTimeMillis();
	}
}
