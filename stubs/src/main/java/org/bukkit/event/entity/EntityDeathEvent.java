// Stand-in for the game server's API: not the real server.
package org.bukkit.event.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;

/**
 * Cancellable here through EntityEvent, unlike Bukkit's death event.
 */
public class EntityDeathEvent extends EntityEvent {
	private final int droppedExp;
	private final List<ItemStack> drops = new ArrayList<ItemStack>();

	public EntityDeathEvent(LivingEntity entity, int droppedExp) {
		super(entity);
		this.droppedExp = droppedExp;
	}

	@Override
	public LivingEntity getEntity() {
		return (LivingEntity) entity;
	}

	public int getDroppedExp() {
		return droppedExp;
	}

	public List<ItemStack> getDrops() {
		return drops;
	}
}
