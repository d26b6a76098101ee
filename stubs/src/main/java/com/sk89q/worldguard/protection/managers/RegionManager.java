// Stand-in for WorldGuard: not the real plug-in.
package com.sk89q.worldguard.protection.managers;

import org.bukkit.Location;

import com.sk89q.worldguard.protection.ApplicableRegionSet;

/** The world's one global region: every location lies in it. */
public class RegionManager {
	private final ApplicableRegionSet global = new ApplicableRegionSet();

	public ApplicableRegionSet getApplicableRegions(Location loc) {
		return global;
	}
}
