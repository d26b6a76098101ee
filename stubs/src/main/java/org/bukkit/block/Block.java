// Stand-in for the game server's API: not the real server.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
	private final World world;
	private final int x, y, z;
	private Material type = Material.AIR;
	private byte data;
	private byte light = 15;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
	}

	public byte getData() {
		return data;
	}

	public void setData(byte data) {
		this.data = data;
	}

	/**
	 * Stays at 15 until set, where the server works the level out from sky and block light.
	 */
	public byte getLightLevel() {
		return light;
	}

	/** Host side: the light that reaches this block. */
	public void setLightLevel(int light) {
		this.light = (byte) light;
	}

	public Block getRelative(int dx, int dy, int dz) {
		return world.getBlockAt(x + dx, y + dy, z + dz);
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}
}
