// Stand-in for WorldGuard: not the real plug-in.
package com.sk89q.worldguard.protection;

import java.util.HashMap;
import java.util.Map;

import com.sk89q.worldguard.protection.flags.StateFlag;

/** The flags set on the regions at a location; an unset flag is null. */
public class ApplicableRegionSet {
	private final Map<StateFlag, StateFlag.State> flags = new HashMap<StateFlag, StateFlag.State>();

	public StateFlag.State getFlag(StateFlag flag) {
		return flags.get(flag);
	}

	public void setFlag(StateFlag flag, StateFlag.State state) {
		flags.put(flag, state);
	}
}
