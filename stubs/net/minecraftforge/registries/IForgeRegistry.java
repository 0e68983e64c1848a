// Stand-in for Forge 47's IForgeRegistry (net.minecraftforge.registries): a registry's look-ups by id and by value.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
	/** The value under this id, or null. */
	V getValue(ResourceLocation key);

	/** The id of this value, or null when it is not registered. */
	ResourceLocation getKey(V value);

	boolean containsKey(ResourceLocation key);
}
