// Stand-in for WorldGuard: not the real plug-in.
package com.sk89q.worldguard.protection.flags;

public class StateFlag {
	public enum State {
		ALLOW, DENY
	}
}
