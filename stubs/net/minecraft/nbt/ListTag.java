// Stand-in for Minecraft 1.20.1's ListTag (net.minecraft.nbt): an ordered list of tags.
package net.minecraft.nbt;

import java.util.ArrayList;

/**
 * Mixed element types allowed, unlike Minecraft.
 */
@SuppressWarnings("serial")
public class ListTag extends ArrayList<Tag> implements Tag {
	@Override public ListTag m_6426_() {
		ListTag copy = new ListTag();
		for (Tag t : this) copy.add(t.m_6426_());
		return copy;
	}

	/** getCompound: the compound at an index (a new one when it is not a compound). */
	public CompoundTag m_128728_(int i) {
		return i >= 0 && i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag();
	}
}
