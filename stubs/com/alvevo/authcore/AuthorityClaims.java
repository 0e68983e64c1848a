// Working replacement of AuthCore's AuthorityClaims (com.alvevo.authcore), written from this mod's calls.
package com.alvevo.authcore;

import com.alvevo.authcore.api.Authority;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

/** Per server: which player holds which Authority (one holder each). */
public final class AuthorityClaims {
	private static final Map<MinecraftServer, AuthorityClaims> BY_SERVER = new WeakHashMap<>();

	private final Map<ResourceLocation, UUID> holders = new HashMap<>();

	private AuthorityClaims() {
	}

	/** The claims of the level's server; null for a level without one (client side). */
	public static synchronized AuthorityClaims of(Level level) {
		MinecraftServer server = level.m_7654_();
		return server == null ? null : BY_SERVER.computeIfAbsent(server, s -> new AuthorityClaims());
	}

	/** True when someone other than {@code asker} holds it. */
	public synchronized boolean isTaken(Authority authority, UUID asker) {
		UUID holder = holders.get(authority.id());
		return holder != null && !holder.equals(asker);
	}

	/** The holder, or null. */
	public synchronized UUID holder(Authority authority) {
		return holders.get(authority.id());
	}

	/** Claims it for the player unless another holds it. */
	public synchronized boolean claim(Authority authority, UUID player) {
		if (isTaken(authority, player)) return false;
		holders.put(authority.id(), player);
		return true;
	}
}
