// Stand-in for the game server's API: not the real server.
package org.bukkit;

public enum Material {
	AIR, ANVIL, ARROW, BEACON, BONE, BOOK, BOW, CACTUS, CARROT, CROPS, DIAMOND_AXE, DIAMOND_HOE, DIAMOND_SWORD, DOUBLE_PLANT,
	EMERALD, ENCHANTED_BOOK, ENCHANTMENT_TABLE, EXP_BOTTLE, EYE_OF_ENDER, FERMENTED_SPIDER_EYE, FIRE, FIREBALL, FIREWORK_CHARGE,
	FLINT, FLINT_AND_STEEL, GOLDEN_APPLE, GOLD_AXE, GOLD_CHESTPLATE, GOLD_HOE, GOLD_SWORD, INK_SACK, IRON_BLOCK, IRON_CHESTPLATE,
	IRON_HOE, IRON_SWORD, LAVA, LAVA_BUCKET, LEASH, LOG, MAGMA_CREAM, MINECART, NETHERRACK, NETHER_STALK, NETHER_STAR,
	NETHER_WARTS, PORK, POTATO, POTION, QUARTZ, RAW_FISH, RECORD_8, REDSTONE, RED_ROSE, SAPLING, SKULL_ITEM, SPECKLED_MELON,
	STAINED_GLASS_PANE, STONE_HOE, STONE_SWORD, SUGAR, THIN_GLASS, TORCH, WEB, WHEAT, WOOD_HOE, WOOD_SWORD;

	/** The uses a tool, weapon or armour piece has; 0 for the rest, whose data value is a variant. */
	public short getMaxDurability() {
		switch (this) {
		case WOOD_HOE: case WOOD_SWORD: return 59;
		case STONE_HOE: case STONE_SWORD: return 131;
		case IRON_HOE: case IRON_SWORD: return 250;
		case GOLD_AXE: case GOLD_HOE: case GOLD_SWORD: return 32;
		case DIAMOND_AXE: case DIAMOND_HOE: case DIAMOND_SWORD: return 1561;
		case BOW: return 384;
		case FLINT_AND_STEEL: return 64;
		case GOLD_CHESTPLATE: return 112;
		case IRON_CHESTPLATE: return 240;
		default: return 0;
		}
	}

	/** The material of that name, or null when there is none. */
	public static Material getMaterial(String name) {
		for (Material m : values()) {
			if (m.name().equals(name)) {
				return m;
			}
		}
		return null;
	}
}
