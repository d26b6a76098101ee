// Stand-in for WorldGuard: not the real plug-in.
package com.sk89q.worldguard.protection.flags;

public final class DefaultFlag {
	public static final StateFlag PVP = new StateFlag();

	private DefaultFlag() {
	}
}
