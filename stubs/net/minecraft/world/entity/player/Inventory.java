// Stand-in for Minecraft 1.20.1's Inventory (net.minecraft.world.entity.player): 36 main slots, 4 armour, 1 offhand.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory {
	public static final int MAIN = 36, SIZE = 41, OFFHAND = 40;

	/** player, selected (hotbar slot 0..8) */
	public final Player f_35978_;
	public int f_35977_;
	private final ItemStack[] items = new ItemStack[SIZE];

	public Inventory(Player player) {
		f_35978_ = player;
		Arrays.fill(items, ItemStack.f_41583_);
	}

	/** getItem, setItem */
	public ItemStack m_8020_(int slot) { return slot >= 0 && slot < SIZE ? items[slot] : ItemStack.f_41583_; }
	public void m_6836_(int slot, ItemStack stack) { if (slot >= 0 && slot < SIZE) items[slot] = stack == null ? ItemStack.f_41583_ : stack; }

	/** countItem */
	public int m_18947_(Item item) {
		int n = 0;
		for (ItemStack s : items) if (!s.m_41619_() && s.m_41720_() == item) n += s.m_41613_();
		return n;
	}

	/** add: tops up matching stacks, then fills empty main slots; the given stack shrinks by what went in */
	public boolean m_36054_(ItemStack stack) {
		if (stack.m_41619_()) return false;
		int before = stack.m_41613_();
		for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++) {
			for (int i = 0; i < MAIN && !stack.m_41619_(); i++) {
				ItemStack s = items[i];
				// Only main slots are topped up; Minecraft tries the selected slot, then the
				// offhand, first.
				if (pass == 0 && !s.m_41619_() && ItemStack.m_41656_(s, stack)) {
					int move = Math.min(stack.m_41613_(), s.m_41741_() - s.m_41613_());
					if (move > 0) { s.m_41769_(move); stack.m_41774_(move); }
				} else if (pass == 1 && s.m_41619_()) {
					int move = Math.min(stack.m_41613_(), stack.m_41741_());
					items[i] = new ItemStack(stack.m_41720_(), move);
					stack.m_41774_(move);
				}
			}
		}
		return stack.m_41613_() < before;
	}

	/** save: each stack with its Slot */
	public ListTag m_36026_(ListTag list) {
		for (int i = 0; i < SIZE; i++) {
			if (items[i].m_41619_()) continue;
			CompoundTag tag = items[i].m_41739_(new CompoundTag());
			// Armour and offhand save as Slot 36..40; Minecraft uses 100..103 and 150.
			tag.m_128405_("Slot", i);
			list.add(tag);
		}
		return list;
	}

	/** load: empties, then puts each saved stack in its Slot */
	public void m_36035_(ListTag list) {
		m_6211_();
		for (int i = 0; i < list.size(); i++) {
			CompoundTag tag = list.m_128728_(i);
			m_6836_(tag.m_128451_("Slot"), ItemStack.m_41712_(tag));
		}
	}

	/** clearContent */
	public void m_6211_() { Arrays.fill(items, ItemStack.f_41583_); }
}
