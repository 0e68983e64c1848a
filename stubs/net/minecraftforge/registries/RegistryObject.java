// Stand-in for Forge 47's RegistryObject (net.minecraftforge.registries): a registered value, filled in at registration.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

/**
 * Equal only to itself; Forge compares names.
 */
public final class RegistryObject<T> implements Supplier<T> {
	private final ResourceLocation id;
	private T value;

	RegistryObject(ResourceLocation id) {
		this.id = id;
	}

	/** The registered value; NullPointerException before its registry has been filled, as in Forge. */
	@Override
	public T get() {
		if (value == null) {
			throw new NullPointerException("Registry Object not present: " + ForgeRegistry.text(id));
		}
		return value;
	}

	public ResourceLocation getId() {
		return id;
	}

	void bind(T value) {
		this.value = value;
	}
}
