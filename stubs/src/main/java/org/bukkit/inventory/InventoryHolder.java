// Stand-in for the game server's API: not the real server.
package org.bukkit.inventory;

public interface InventoryHolder {
}
