// Working replacement of AuthCore's Binding (com.alvevo.authcore), written from this mod's calls.
package com.alvevo.authcore;

import com.alvevo.authcore.api.Authority;

import net.minecraft.server.level.ServerPlayer;

/** Binding an Authority to a body. */
public final class Binding {
	private Binding() {
	}

	/**
	 * Binds it to the player and claims it on the server, unless another player holds it or the
	 * body is full. Returns whether the player carries it afterwards.
	 */
	public static boolean take(ServerPlayer player, Authority authority) {
		AuthorityClaims claims = AuthorityClaims.of(player.m_9236_());
		if (claims != null && claims.isTaken(authority, player.m_20148_())) return false;
		if (!AuthData.hasRoomFor(player, authority)) return false;
		AuthData.add(player, authority);
		if (claims != null) claims.claim(authority, player.m_20148_());
		return AuthData.carries(player, authority.id());
	}
}
