// Stand-in for the game server's API: not the real server.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/** Runs each task once the host has let its delay in ticks pass. */
public class BukkitScheduler {
	private final List<Object[]> tasks = new ArrayList<Object[]>();
	private long now;
	private int ids;

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		tasks.add(new Object[] { now + delay, task });
		return ++ids;
	}

	/** Host side: one tick passes. */
	public void tick() {
		now++;
		for (Object[] t : new ArrayList<Object[]>(tasks)) {
			if ((Long) t[0] <= now) {
				tasks.remove(t);
				((Runnable) t[1]).run();
			}
		}
	}
}
