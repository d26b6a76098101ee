// Stand-in for the game server's API: not the real server.
package org.bukkit.entity;

public class Ocelot extends Tameable {
	public enum Type {
		WILD_OCELOT, BLACK_CAT
	}

	private Type catType = Type.WILD_OCELOT;

	public Ocelot() {
		super(EntityType.OCELOT);
	}

	public Type getCatType() {
		return catType;
	}

	public void setCatType(Type type) {
		catType = type;
	}
}
