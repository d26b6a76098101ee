// Stand-in for the game server's API: not the real server.
package org.bukkit.event.inventory;

public enum InventoryAction {
	PICKUP_ALL, PICKUP_HALF
}
