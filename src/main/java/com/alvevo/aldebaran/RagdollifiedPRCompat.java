package com.alvevo.aldebaran;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.ModList;

/**
 * Soft dependency on Ragdollified PR: after a loop, resets a player's downed state by calling
 * its DownedManager respawn handler through reflection.
 */
public final class RagdollifiedPRCompat {
    /**
     * Evaluated once at class load; the mod list may be unavailable then, which leaves the compat
     * off.
     */
    private static final boolean ACTIVE =
        ModList.get() != null && ModList.get().isLoaded("ragdollifiedpr");

    private RagdollifiedPRCompat() {}

    public static void afterLoop(ServerPlayer player) {
        if (!ACTIVE) return;
        try {
            Class.forName("com.raiiiden.ragdollifiedpr.DownedManager")
                .getMethod("onRespawn", PlayerEvent.PlayerRespawnEvent.class).invoke(null, new PlayerEvent.PlayerRespawnEvent(player, false));
        } catch (Throwable t) {
            AldebaranMod.LOGGER.warn("[Aldebaran] Ragdollified PR: could not reset {}'s downed state after the loop.",
                player.m_36316_().getName(), t);
        }
    }
}
