// Stand-in for Factions: not the real plug-in.
package com.massivecraft.massivecore.ps;

import java.util.Objects;

import org.bukkit.Location;

/** A chunk of a world: the unit that factions claim. */
public final class PS {
	private final String world;
	private final int chunkX, chunkZ;

	private PS(String world, int chunkX, int chunkZ) {
		this.world = world;
		this.chunkX = chunkX;
		this.chunkZ = chunkZ;
	}

	public static PS valueOf(Location loc) {
		return new PS(loc.getWorld().getName(), (int) Math.floor(loc.getX()) >> 4, (int) Math.floor(loc.getZ()) >> 4);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof PS && ((PS) o).world.equals(world) && ((PS) o).chunkX == chunkX && ((PS) o).chunkZ == chunkZ;
	}

	@Override
	public int hashCode() {
		return Objects.hash(world, chunkX, chunkZ);
	}
}
