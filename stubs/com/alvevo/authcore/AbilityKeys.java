// Working replacement of AuthCore's ability keys (com.alvevo.authcore), written from this mod's calls; hold() is the host's way in.
package com.alvevo.authcore;

import com.alvevo.authcore.api.Ability;
import com.alvevo.authcore.api.Authority;
import com.alvevo.authcore.api.Variant;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;

import org.slf4j.Logger;

/**
 * Ability key slots. Key slot N runs the N-th ability of the active Authority's variant: the
 * press callback on the first server tick the key is down, the held callback on each later tick.
 */
public final class AbilityKeys {
	private static final Logger LOGGER = LogUtils.getLogger();

	private static final class Hold {
		final ServerPlayer player;
		final int slot;
		int left;
		boolean pressed;
		Ability ability;
		Variant variant;

		Hold(ServerPlayer player, int slot, int ticks) {
			this.player = player;
			this.slot = slot;
			this.left = ticks;
		}
	}

	private static final List<Hold> HOLDS = new ArrayList<>();
	private static boolean listening;

	private AbilityKeys() {
	}

	/** Holds key {@code slot} (1-based) down for {@code ticks} server ticks from the next tick on. */
	public static synchronized void hold(ServerPlayer player, int slot, int ticks) {
		if (!listening) {
			listening = true;
			MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, TickEvent.ServerTickEvent.class,
					AbilityKeys::onServerTick);
		}
		HOLDS.removeIf(h -> h.player == player && h.slot == slot);
		if (ticks > 0) HOLDS.add(new Hold(player, slot, ticks));
	}

	private static void onServerTick(TickEvent.ServerTickEvent event) {
		if (event.phase != TickEvent.Phase.START) return;
		List<Hold> now;
		synchronized (AbilityKeys.class) {
			now = new ArrayList<>(HOLDS);
		}
		for (Hold h : now) {
			boolean done = !step(h) || --h.left <= 0;
			if (done) {
				synchronized (AbilityKeys.class) {
					HOLDS.remove(h);
				}
			}
		}
	}

	/** One tick of a hold; false when the key does nothing (player gone or dead, no ability). */
	private static boolean step(Hold h) {
		ServerPlayer p = h.player;
		if (p.f_8924_.m_6846_().m_11259_(p.m_20148_()) != p || p.m_21224_()) return false;
		if (!h.pressed) {
			List<Authority> wheel = AuthData.wheel(p);
			if (wheel.isEmpty()) return false;
			int i = Math.min(Abilities.activeIndex(p), wheel.size() - 1);
			h.variant = wheel.get(i).variant();
			h.ability = h.variant == null ? null : h.variant.slot(h.slot);
			if (h.ability == null) return false;
			h.pressed = true;
			run(h, h.ability.press());
		} else {
			run(h, h.ability.held());
		}
		return true;
	}

	private static void run(Hold h, Ability.Action action) {
		if (action == null) return;
		try {
			action.run(h.player, h.variant);
		} catch (RuntimeException e) {
			LOGGER.error("Ability {} on key {} failed", h.ability.id(), h.slot, e);
		}
	}
}
