// Stand-in for the game server's API: not the real server.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

import standin.Host;

/** The static face of the running host. */
public final class Bukkit {
	private Bukkit() {
	}

	public static Collection<Player> getOnlinePlayers() {
		return new ArrayList<Player>(Host.current.players.values());
	}

	public static Player getPlayer(String name) {
		return Host.current.players.get(name);
	}

	public static PluginManager getPluginManager() {
		return Host.current.pluginManager;
	}

	public static BukkitScheduler getScheduler() {
		return Host.current.scheduler;
	}

	/**
	 * The holder is ignored here, unlike Bukkit, where the inventory reports it from getHolder.
	 */
	public static Inventory createInventory(InventoryHolder holder, int size, String title) {
		return new Inventory(size, title);
	}
}
