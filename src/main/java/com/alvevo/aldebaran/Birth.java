package com.alvevo.aldebaran;

import com.alvevo.authcore.AuthData;
import com.alvevo.authcore.AuthorityClaims;
import com.alvevo.authcore.Binding;
import com.alvevo.authcore.api.Authority;
import com.alvevo.authcore.api.AuthorityRegistry;
import com.alvevo.authcore.api.AutoLogs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Being born with Aldebaran's Authority: a rare roll on a player's first login in a world,
 * a title card, and five chat lines spaced out over the following seconds.
 */
final class Birth {
	private record Line(long at, Component text) {}

	/** Pending chat lines per player, due at these world ticks. */
	private static final Map<UUID, List<Line>> PENDING = new HashMap<>();

	/** Delays from the announcement, one per line, in ticks (3s .. 22s). */
	private static final int[] DELAYS = {60, 140, 240, 340, 440};

	private Birth() {}

	/** First login in this world: roll once for the gift, never again. */
	static void onLogin(ServerPlayer sp) {
		// The flag is set before rolling, so a failed roll or a failed grant still counts as the
		// one try for this world.
		if (AlData.rolled(sp)) return;
		AlData.setRolled(sp);
		int n = AlTuning.BORN_ONE_IN.get();
		// BORN_ONE_IN of 0 skips the roll; with 100, nextInt(100) == 0 gives a 1% chance.
		if (n > 0 && sp.m_217043_().m_188503_(n) == 0) grant(sp);
	}

	/** Hands the Authority over if it is free; returns whether the gift actually landed. */
	static boolean grant(ServerPlayer sp) {
		Authority al = AuthorityRegistry.get(AldebaranAuthority.ALDEBARAN);
		if (al == null || AuthData.carries(sp, al.id())) return false;
		AuthorityClaims claims = AuthorityClaims.of(sp.m_9236_());
		if (claims != null && claims.isTaken(al, sp.m_20148_())) return false;
		if (!AuthData.hasRoomFor(sp, al)) return false;
		Binding.take(sp, al);
		// Binding.take may decline silently, so the result is checked before announcing.
		if (!AldebaranAuthority.isAl(sp)) return false;

		announce(sp);
		return true;
	}

	/** The title card and the queued chat lines. */
	static void announce(ServerPlayer sp) {
		sp.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(20, 80, 30));
		sp.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(
				Component.m_237115_("reauthaldebaran.birth.subtitle").m_130940_(ChatFormatting.GRAY)));
		sp.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(
				Component.m_237115_("reauthaldebaran.birth.title").m_130940_(ChatFormatting.GOLD)));

		long now = sp.f_8924_.m_129783_().m_46467_();
		List<Line> lines = new ArrayList<>();
		for (int i = 0; i < DELAYS.length; i++) {
			// Line 4 takes the two slot key names as arguments; every other line is a plain
			// translation key.
			Component text = switch (i) {
				case 3 -> Component.m_237110_("reauthaldebaran.birth.4",
						Component.m_237117_("key.reauthcore.slot_1"),
						Component.m_237117_("key.reauthcore.slot_2"));
				default -> Component.m_237115_("reauthaldebaran.birth." + (i + 1));
			};
			lines.add(new Line(now + DELAYS[i], text.m_6881_()
					.m_130944_(ChatFormatting.ITALIC, ChatFormatting.GRAY)));
		}
		// A second announce for the same player replaces the queued lines rather than adding to
		// them.
		PENDING.put(sp.m_20148_(), lines);
	}

	/** Call once per server tick: speak the due lines into each player's chat. */
	static void tick(MinecraftServer server) {
		if (PENDING.isEmpty()) return;
		long now = server.m_129783_().m_46467_();
		// Lines are removed in order and a player's entry only once all are spoken; DELAYS is
		// ascending, so the first line is always the next due.
		PENDING.entrySet().removeIf(entry -> {
			ServerPlayer sp = server.m_6846_().m_11259_(entry.getKey());
			if (sp == null) return false; // offline: keep the lines for the next login
			List<Line> lines = entry.getValue();
			while (!lines.isEmpty() && lines.get(0).at() <= now)
				AutoLogs.chat(sp, lines.remove(0).text());
			return lines.isEmpty();
		});
	}

	/** Forget every pending line. */
	static void clear() {
		PENDING.clear();
	}
}
