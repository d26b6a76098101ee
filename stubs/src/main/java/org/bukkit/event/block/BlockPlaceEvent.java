// Stand-in for the game server's API: not the real server.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class BlockPlaceEvent extends BlockEvent {
	private final ItemStack item;

	public BlockPlaceEvent(Block block, Player player, ItemStack item) {
		super(block, player);
		this.item = item;
	}

	public ItemStack getItemInHand() {
		return item;
	}
}
