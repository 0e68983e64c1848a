// Working replacement of AuthCore's Cinema (com.alvevo.authcore.cinema), written from this mod's calls.
package com.alvevo.authcore.cinema;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** Cutscenes: plain but visible: the scene id goes to the player's chat and they watch for a while. */
public final class Cinema {
	/** How long a player counts as watching, in game ticks. */
	public static final int WATCH_TICKS = 100;

	private static final Map<UUID, Long> WATCHING_UNTIL = new HashMap<>();

	private Cinema() {
	}

	/** Plays scene {@code id} for the player; {@code actors} are the entities it casts (kept nowhere). */
	public static synchronized void play(ServerPlayer player, String id, Map<String, ?> actors) {
		player.m_5661_(Component.m_237113_("[cinema] " + id), false);
		WATCHING_UNTIL.put(player.m_20148_(), now(player) + WATCH_TICKS);
	}

	public static synchronized boolean isPlaying(ServerPlayer player) {
		Long until = WATCHING_UNTIL.get(player.m_20148_());
		return until != null && until > now(player);
	}

	private static long now(ServerPlayer player) {
		return player.f_8924_.m_129783_().m_46467_();
	}
}
