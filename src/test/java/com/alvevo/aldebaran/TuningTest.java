/*
 * Checks that a common config written before start tunes the game: with bornOneIn = 1 Dev is the
 * Authority without any give, expand opens a Domain of radius 20, and LOOP_SECONDS reads 60.
 */
package com.alvevo.aldebaran;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.Test;

class TuningTest {
    @Test
    void testCommonConfigTunesTheDomain() throws Exception {
        Game.config("common", "radius = 20\nbornOneIn = 1\nloopSeconds = 5\n");
        Game.run("/aldebaran expand");
        ServerPlayer dev = ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayerByName("Dev");
        assertTrue(AldebaranAuthority.isAl(dev));
        assertEquals(20.0, Domains.activeOf(dev.m_20148_()).radius);
        assertEquals(60, AlTuning.LOOP_SECONDS.get());
    }
}
