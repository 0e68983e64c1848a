// Working replacement of AuthCore's AuthorityRegistry (com.alvevo.authcore.api), written from this mod's calls.
package com.alvevo.authcore.api;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** Every registered Authority by id. */
public final class AuthorityRegistry {
	private static final Map<ResourceLocation, Authority> AUTHORITIES = new LinkedHashMap<>();

	private AuthorityRegistry() {
	}

	/** Registers (or replaces) the Authority under its id. */
	public static synchronized void register(Authority authority) {
		AUTHORITIES.put(authority.id(), authority);
	}

	/** The Authority with that id, or null. */
	public static synchronized Authority get(ResourceLocation id) {
		return AUTHORITIES.get(id);
	}
}
