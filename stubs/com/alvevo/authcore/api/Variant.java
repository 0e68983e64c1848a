// Working replacement of AuthCore's Variant (com.alvevo.authcore.api), written from this mod's calls.
package com.alvevo.authcore.api;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

/** A face of an Authority: its abilities in key-slot order (slot 1 is the first). */
public record Variant(ResourceLocation id, String key, int tier, List<Ability> abilities) {
	public Variant {
		abilities = List.copyOf(abilities);
	}

	public static Variant of(ResourceLocation id, String key, int tier, List<Ability> abilities) {
		return new Variant(id, key, tier, abilities);
	}

	/** The ability on key slot {@code slot} (1-based), or null. */
	public Ability slot(int slot) {
		return slot >= 1 && slot <= abilities.size() ? abilities.get(slot - 1) : null;
	}
}
