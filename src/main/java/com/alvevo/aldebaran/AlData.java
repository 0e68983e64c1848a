/*
 * Reads and writes one player's ability state in a compound nested as PlayerPersisted, then
 * reauthaldebaran, inside the player's persistent data. Every accessor goes through root, which
 * creates both levels on demand. Because of that, the getters and setters can be called in any
 * order, even on a player who has never been touched.
 */
package com.alvevo.aldebaran;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Per-player persistent state under PlayerPersisted: whether the roll happened, the Landscape,
 * the side, where the domain last took hold, and when the ability is ready again.
 */
public final class AlData {

    private static final String ROOT = "reauthaldebaran";

    private AlData() {
    }

    /**
     * The fetched PlayerPersisted tag is put back into the persistent data when it was absent, so
     * writes made into it stay attached to the player instead of landing in a detached tag; the
     * ROOT tag is handled the same way.
     */
    private static CompoundTag root(Player player) {
        CompoundTag persisted = player.getPersistentData().m_128469_("PlayerPersisted");
        if (!player.getPersistentData().m_128441_("PlayerPersisted")) {
            player.getPersistentData().m_128365_("PlayerPersisted", persisted);
        }
        if (!persisted.m_128441_(ROOT)) {
            persisted.m_128365_(ROOT, new CompoundTag());
        }
        return persisted.m_128469_(ROOT);
    }

    public static boolean rolled(Player player) {
        return root(player).m_128471_("rolled");
    }

    public static void setRolled(Player player) {
        root(player).m_128379_("rolled", true);
    }

    public static Landscape landscape(Player player) {
        return Landscape.of(root(player).m_128451_("landscape"));
    }

    /**
     * Stored as the ordinal, so reordering the Landscape constants changes what saved players load
     * back; Side is stored the same way.
     */
    public static void setLandscape(Player player, Landscape landscape) {
        root(player).m_128405_("landscape", landscape.ordinal());
    }

    public static Side side(Player player) {
        return Side.of(root(player).m_128451_("side"));
    }

    public static void setSide(Player player, Side side) {
        root(player).m_128405_("side", side.ordinal());
    }

    public static void setOrigin(Player player, ResourceKey<Level> level, Vec3 pos) {
        CompoundTag o = new CompoundTag();
        o.m_128359_("dim", level.m_135782_().toString());
        o.m_128347_("x", pos.f_82479_);
        o.m_128347_("y", pos.f_82480_);
        o.m_128347_("z", pos.f_82481_);
        root(player).m_128365_("origin", o);
    }

    /**
     * Returns null when no origin was saved or after clearOrigin; otherwise the tag holds dim as
     * the dimension id string plus x, y and z as doubles.
     */
    public static CompoundTag origin(Player player) {
        return root(player).m_128441_("origin") ? root(player).m_128469_("origin") : null;
    }

    public static void clearOrigin(Player player) {
        root(player).m_128473_("origin");
    }

    // The tick at which the ability is ready again.
    public static long readyAt(Player player) {
        return root(player).m_128454_("readyAt");
    }

    public static void setReadyAt(Player player, long tick) {
        root(player).m_128356_("readyAt", tick);
    }
}
