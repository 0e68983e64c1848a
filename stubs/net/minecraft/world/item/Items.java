// Stand-in for Minecraft 1.20.1's Items (net.minecraft.world.item): a few vanilla items, and a lookup by id.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class Items {
	private Items() {}

	private static final Map<ResourceLocation, Item> BY_ID = new LinkedHashMap<>();

	private static Item reg(String id, int stack, double damage) {
		Item item = new Item(new ResourceLocation(id), stack, damage);
		BY_ID.put(item.key(), item);
		return item;
	}

	/** AIR, DIRT, DIAMOND */
	public static final Item f_41852_ = reg("air", 64, 0);
	public static final Item f_42329_ = reg("dirt", 64, 0);
	public static final Item f_42415_ = reg("diamond", 64, 0);

	static {
		reg("stick", 64, 0);
		reg("shield", 1, 0);
		// Swords: the main-hand ATTACK_DAMAGE modifier (total damage minus the base 1).
		reg("wooden_sword", 1, 3);
		reg("golden_sword", 1, 3);
		reg("stone_sword", 1, 4);
		reg("iron_sword", 1, 5);
		reg("diamond_sword", 1, 6);
		reg("netherite_sword", 1, 7);
	}

	/** Host: the item for an id ("diamond" or "minecraft:diamond"), null when unknown. */
	public static Item byName(String id) {
		ResourceLocation key = ResourceLocation.m_135820_(id);
		return key == null ? null : BY_ID.get(key);
	}
}
