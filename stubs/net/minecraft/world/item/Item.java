// Stand-in for Minecraft 1.20.1's Item (net.minecraft.world.item): an id, a stack size and, for weapons, attack damage.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

public class Item {
	private final ResourceLocation id;
	private final int maxStackSize;
	/** Main-hand ATTACK_DAMAGE modifier; 0 for none. */
	final double attackDamage;

	public Item(ResourceLocation id, int maxStackSize, double attackDamage) {
		this.id = id;
		this.maxStackSize = maxStackSize;
		this.attackDamage = attackDamage;
	}

	/** Host: the item's registry id. */
	public ResourceLocation key() { return id; }
	/** getMaxStackSize */
	public int m_41459_() { return maxStackSize; }
	@Override public String toString() { return id.m_135815_(); }
}
