// Stand-in for Minecraft 1.20.1's ItemEntity (net.minecraft.world.entity.item): a dropped stack; saves it.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
	private ItemStack item = ItemStack.f_41583_;

	public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }
	public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
		this(EntityType.ITEM, level);
		m_6034_(x, y, z);
		item = stack;
	}

	/** getItem, setItem */
	public ItemStack m_32055_() { return item; }
	/**
	 * Only the stack is saved and loaded here; Minecraft also saves this entity's age and health.
	 */
	@Override protected void m_7380_(CompoundTag tag) {
		if (!item.m_41619_()) tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
	}
	@Override protected void m_7378_(CompoundTag tag) {
		item = ItemStack.m_41712_(tag.m_128469_("Item"));
	}
}
