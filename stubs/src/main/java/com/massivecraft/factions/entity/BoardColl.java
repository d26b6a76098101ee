// Stand-in for Factions: not the real plug-in.
package com.massivecraft.factions.entity;

import java.util.HashMap;
import java.util.Map;

import com.massivecraft.massivecore.ps.PS;

/** Which faction holds each chunk; an unclaimed chunk is the wilderness. */
public class BoardColl {
	private static final BoardColl board = new BoardColl();
	private static final Faction wilderness = new Faction("Wilderness");
	private final Map<PS, Faction> claims = new HashMap<PS, Faction>();

	public static BoardColl get() {
		return board;
	}

	public Faction getFactionAt(PS ps) {
		return claims.containsKey(ps) ? claims.get(ps) : wilderness;
	}

	public void setFactionAt(PS ps, Faction faction) {
		claims.put(ps, faction);
	}
}
