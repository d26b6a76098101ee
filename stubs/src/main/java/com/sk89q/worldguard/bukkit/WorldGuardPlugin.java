// Stand-in for WorldGuard: not the real plug-in.
package com.sk89q.worldguard.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.World;
import org.bukkit.plugin.Plugin;

import com.sk89q.worldguard.protection.managers.RegionManager;

/** One region manager a world. */
public class WorldGuardPlugin implements Plugin {
	private final Map<World, RegionManager> managers = new HashMap<World, RegionManager>();

	public String getName() {
		return "WorldGuard";
	}

	public RegionManager getRegionManager(World world) {
		if (!managers.containsKey(world)) {
			managers.put(world, new RegionManager());
		}
		return managers.get(world);
	}
}
