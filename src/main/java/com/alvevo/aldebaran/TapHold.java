package com.alvevo.aldebaran;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

/**
 * Tracks held keys on the server: a key counts as released once it has not been reported for
 * more than {@code GRACE} ticks; a press within that grace is not treated as a new press.
 */
final class TapHold {
    static final int HOLD = 8;
    private static final int GRACE = 2;

    interface Release {
        void on(ServerPlayer player, int heldTicks);
    }

    // [startTick, lastSeenTick]
    private final Map<UUID, int[]> keys = new HashMap<>();
    private final Release release;

    TapHold(Release release) {
        this.release = release;
    }

    /** Returns whether this key-down is a new press. */
    boolean press(ServerPlayer player) {
        int[] key = keys.get(player.m_20148_());
        // Within GRACE ticks of the last report the key is still held, so the existing start tick
        // is kept and the press counts as a report.
        if (key != null && player.f_19797_ - key[1] <= GRACE) { key[1] = player.f_19797_; return false; }
        keys.put(player.m_20148_(), new int[]{player.f_19797_, player.f_19797_});
        return true;
    }

    void held(ServerPlayer player) {
        int[] key = keys.get(player.m_20148_());
        if (key != null) key[1] = player.f_19797_;
    }

    int heldFor(ServerPlayer player) {
        int[] key = keys.get(player.m_20148_());
        // Returns -1 when no key is being tracked for the player.
        return key == null ? -1 : player.f_19797_ - key[0];
    }

    /** Call every server tick: a key that stopped arriving is released once. */
    void tick(ServerPlayer player) {
        int[] key = keys.get(player.m_20148_());
        // Released only once more than GRACE ticks have passed since the last report.
        if (key == null || player.f_19797_ - key[1] <= GRACE) return;
        keys.remove(player.m_20148_());
        // The reported hold length runs to the last report, not to the current tick.
        release.on(player, key[1] - key[0]);
    }

    void forget(ServerPlayer player) {
        keys.remove(player.m_20148_());
    }
}
