// Stand-in for the game server's API: not the real server.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** A click on a slot of the open menu; slots from the menu's size on are the player's own. */
public class InventoryClickEvent extends Cancellable {
	private final Player who;
	private final Inventory inventory;
	private final int slot;
	private final InventoryAction action;

	public InventoryClickEvent(Player who, Inventory inventory, int slot, InventoryAction action) {
		this.who = who;
		this.inventory = inventory;
		this.slot = slot;
		this.action = action;
	}

	public Player getWhoClicked() {
		return who;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public int getRawSlot() {
		return slot;
	}

	public InventoryAction getAction() {
		return action;
	}

	public ItemStack getCursor() {
		return who.cursor;
	}

	public ItemStack getCurrentItem() {
		return slot < inventory.getSize() ? inventory.getItem(slot) : who.getInventory().getItem(slot - inventory.getSize());
	}
}
