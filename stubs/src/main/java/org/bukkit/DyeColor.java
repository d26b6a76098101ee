// Stand-in for the game server's API: not the real server.
package org.bukkit;

public enum DyeColor {
	YELLOW((byte) 4), RED((byte) 14);

	private final byte data;

	DyeColor(byte data) {
		this.data = data;
	}

	public byte getData() {
		return data;
	}
}
