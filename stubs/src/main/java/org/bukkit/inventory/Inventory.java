// Stand-in for the game server's API: not the real server.
package org.bukkit.inventory;

import java.util.EnumSet;
import java.util.HashMap;

import org.bukkit.Material;

/** A chest menu or a player's inventory: a title and numbered slots. */
public class Inventory {
	private final ItemStack[] items;
	private final String name;
	/** Blocks with no item form: the server cannot show them, so their slot stays empty. */
	private static final EnumSet<Material> NO_ITEM = EnumSet.of(Material.CARROT, Material.CROPS, Material.FIRE, Material.LAVA,
			Material.NETHER_WARTS, Material.POTATO);

	public Inventory(int size, String name) {
		items = new ItemStack[size];
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public int getSize() {
		return items.length;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item != null && NO_ITEM.contains(item.getType()) ? null : item;
	}

	public ItemStack[] getContents() {
		return items.clone();
	}

	/** Puts each item in the first empty slot; returns those that found none, by argument index. */
	public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < add.length; i++) {
			int slot = 0;
			while (slot < items.length && items[slot] != null) {
				slot++;
			}
			if (slot < items.length) {
				setItem(slot, add[i]);
			} else {
				left.put(i, add[i]);
			}
		}
		return left;
	}
}
