// Stand-in for the game server's API: not the real server.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import standin.Host;

/** A player: the hotbar slot held is inventory slot 0. */
public class Player extends LivingEntity implements CommandSender {
	private final String name;
	public final Set<String> permissions = new HashSet<String>();
	public final List<String> messages = new ArrayList<String>();
	public final List<Sound> sounds = new ArrayList<Sound>();
	private final Inventory inventory = new Inventory(36, "container.inventory");
	private Inventory open;
	public ItemStack cursor;
	public boolean sprinting, sneaking, blocking;
	private int food = 20;

	public Player(String name) {
		super(EntityType.PLAYER, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Only nodes added to the set count, with no operator status or defaults as on the server.
	 */
	public boolean hasPermission(String node) {
		return permissions.contains(node);
	}

	public void sendMessage(String message) {
		messages.add(message);
		Host.current.print("[" + name + "] " + ChatColor.stripColor(message));
	}

	public ItemStack getItemInHand() {
		ItemStack item = inventory.getItem(0);
		return item == null ? new ItemStack(Material.AIR) : item;
	}

	public Inventory getInventory() {
		return inventory;
	}

	/**
	 * Gives null when no menu is open, where the server always returns a view, the player's own at
	 * least.
	 */
	public Inventory getOpenInventory() {
		return open;
	}

	/** Closes the menu that is open, then opens this one. */
	public void openInventory(Inventory inv) {
		closeInventory();
		open = inv;
		Host.current.show(this, inv);
	}

	public void closeInventory() {
		if (open != null) {
			Inventory closed = open;
			open = null;
			Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(this, closed));
		}
	}

	/** Sends the inventory to the client again; there is no client here. */
	public void updateInventory() {
	}

	public void playSound(Location loc, Sound sound, float volume, float pitch) {
		sounds.add(sound);
	}

	public int getFoodLevel() {
		return food;
	}

	public void setFoodLevel(int food) {
		this.food = food;
	}

	public boolean isSprinting() {
		return sprinting;
	}

	public boolean isSneaking() {
		return sneaking;
	}

	public boolean isBlocking() {
		return blocking;
	}
}
