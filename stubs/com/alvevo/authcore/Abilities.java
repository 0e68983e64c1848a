// Working replacement of AuthCore's Abilities (com.alvevo.authcore), written from this mod's calls.
package com.alvevo.authcore;

import com.alvevo.authcore.api.Ability;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/** The selected place on a player's wheel, and charging abilities. */
public final class Abilities {
	private Abilities() {
	}

	/** The index of the active Authority on the wheel (0 when none was selected). */
	public static int activeIndex(Player player) {
		return AuthData.tag(player).m_128451_("active");
	}

	/** Sets the ability's cooldown until now + ticks, now being the overworld's game time. */
	public static void charge(ServerPlayer player, Ability ability, int ticks, int cost) {
		long now = player.f_8924_.m_129783_().m_46467_();
		AuthData.setCooldown(player, ability.cooldownId(), now + ticks);
	}
}
