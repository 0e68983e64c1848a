// Stand-in for Minecraft 1.20.1's ItemStack (net.minecraft.world.item): an item and a count.
package net.minecraft.world.item;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class ItemStack {
	/** EMPTY */
	public static final ItemStack f_41583_ = new ItemStack(Items.f_41852_, 0);
	private static final UUID DAMAGE_ID = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");

	private final Item item;
	private int count;

	public ItemStack(Item item) { this(item, 1); }
	public ItemStack(Item item, int count) {
		this.item = item == null ? Items.f_41852_ : item;
		this.count = count;
	}

	/** isEmpty */
	public boolean m_41619_() { return this == f_41583_ || item == Items.f_41852_ || count <= 0; }
	/** getItem (AIR when empty) */
	public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }
	/** getCount, setCount, grow, shrink */
	public int m_41613_() { return m_41619_() ? 0 : count; }
	public void m_41764_(int n) { if (this != f_41583_) count = n; }
	public void m_41769_(int n) { m_41764_(count + n); }
	public void m_41774_(int n) { m_41764_(count - n); }
	/** getMaxStackSize */
	public int m_41741_() { return item.m_41459_(); }
	/** copy */
	public ItemStack m_41777_() { return m_41619_() ? f_41583_ : new ItemStack(item, count); }
	/** isSameItem */
	public static boolean m_41656_(ItemStack a, ItemStack b) { return a.m_41720_() == b.m_41720_(); }

	/** getAttributeModifiers: a weapon's main hand carries ATTACK_DAMAGE */
	public Multimap<Attribute, AttributeModifier> m_41638_(EquipmentSlot slot) {
		Multimap<Attribute, AttributeModifier> map = HashMultimap.create();
		// Only ATTACK_DAMAGE is given here; in Minecraft a sword's main hand also carries an
		// ATTACK_SPEED modifier, and a stack's tag can add more.
		if (!m_41619_() && slot == EquipmentSlot.MAINHAND && item.attackDamage != 0)
			map.put(Attributes.f_22281_, new AttributeModifier(DAMAGE_ID, "Weapon modifier", item.attackDamage, AttributeModifier.Operation.ADDITION));
		return map;
	}

	/** save: id and Count */
	public CompoundTag m_41739_(CompoundTag tag) {
		// No tag is written, since this stub has none; Minecraft also saves a stack's tag when it
		// has one.
		tag.m_128359_("id", m_41720_().key().toString());
		tag.m_128405_("Count", m_41613_());
		return tag;
	}
	/** of: a stack from a saved tag (EMPTY for an unknown item) */
	public static ItemStack m_41712_(CompoundTag tag) {
		Item item = Items.byName(tag.m_128461_("id"));
		return item == null ? f_41583_ : new ItemStack(item, tag.m_128451_("Count"));
	}

	@Override public String toString() { return m_41613_() + " " + m_41720_(); }
}
