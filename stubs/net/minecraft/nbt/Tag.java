// Stand-in for Minecraft 1.20.1's Tag (net.minecraft.nbt): a piece of saved data.
package net.minecraft.nbt;

public interface Tag {
	/** copy (deep) */
	Tag m_6426_();
}
