/*
 * Unit checks on the mod's rule code, run against the started example server wherever a level or
 * player is needed. server() starts the game on first use. domainAt builds a Domain centered at 0,
 * 64, 0 with the given level and radius, which the shape and prediction checks share.
 */
package com.alvevo.aldebaran;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.Test;

class RulesTest {
    static MinecraftServer server() {
        Game.run();
        return ServerLifecycleHooks.getCurrentServer();
    }

    static Domain domainAt(ServerLevel level, double radius) {
        return new Domain(UUID.randomUUID(), level, new Vec3(0, 64, 0), radius, Landscape.MEADOW, 0,
                Level.f_46428_, Vec3.f_82478_, new ChunkPos(0, 0));
    }

    @Test
    void testTrackSamplingGapsAndInterpolation() {
        // Two raw samples go in: index 3 at x 10 with angle 90, flagged SWING, and index 6 at x
        // 16, flagged HURT.
        Track t = new Track();
        t.putRaw(3, 10, 64, 0, 90f, 0f, Track.SWING);
        t.putRaw(6, 16, 64, 0, 0f, 0f, Track.HURT);
        double[] o = new double[5];
        // x holds 10 from 0 through 9, is 13 at 11 (halfway to 16), reaches 16 at 13, and nothing
        // is sampled at 14. At 11 the angle in o[3] still reads 90 rather than a blend.
        assertTrue(t.at(0, o) && o[0] == 10);
        assertTrue(t.at(9, o) && o[0] == 10);
        assertTrue(t.at(11, o) && o[0] == 13 && o[3] == 90);
        assertTrue(t.at(13, o) && o[0] == 16);
        assertFalse(t.at(14, o));
        // At 6 with second argument 0 only SWING is seen, at 10 with 1 nothing is seen, and with
        // 60 both samples' flags are seen.
        assertEquals(Track.SWING, t.flagsAround(6, 0));
        assertEquals(0, t.flagsAround(10, 1));
        assertEquals(Track.SWING | Track.HURT, t.flagsAround(6, 60));
        assertEquals(0, t.closest(4, 9, 16, 64, 0));
        assertEquals(Double.MAX_VALUE, t.closest(7, 9, 16, 64, 0));
        // A write far past the end leaves n at 7, one more than the highest earlier index.
        t.putRaw(6000, 0, 0, 0, 0f, 0f, 0);
        assertEquals(7, t.n);
    }

    @Test
    void testResolveAndVictimChance() {
        // resolveOf gives 0.825 for (1, 0, 0), 0.35 times a tanh term for (0, 3, 13), and is
        // clamped to 1 and 0 at the extremes. pVictim passes 0.5 through and pins -1 and 2 at 0.15
        // and 0.85.
        assertEquals(0.825f, Loops.resolveOf(1f, 0f, 0), 1e-4);
        assertEquals(0.35f * (0.5f + 0.5f * (float) Math.tanh(1)), Loops.resolveOf(0f, 3f, 13), 1e-4);
        assertEquals(1f, Loops.resolveOf(5f, 100f, 0));
        assertEquals(0f, Loops.resolveOf(-5f, -100f, 50));
        assertEquals(0.15f, Loops.pVictim(-1f), 1e-6);
        assertEquals(0.5f, Loops.pVictim(0.5f), 1e-6);
        assertEquals(0.85f, Loops.pVictim(2f), 1e-6);
    }

    @Test
    void testPredictShareAndLanding() {
        MinecraftServer server = server();
        assertEquals(0.25f, Predict.pct(1), 1e-6);
        assertEquals(0.5f, Predict.pct(7.25), 1e-6);
        assertEquals(0.75f, Predict.pct(40), 1e-6);
        ServerLevel level = server.m_129783_();
        Domain d = domainAt(level, 48);
        ServerPlayer dev = server.getPlayerList().getPlayerByName("Dev");
        Zombie z = new Zombie(level);
        z.m_6021_(dev.m_20185_(), dev.m_20186_(), dev.m_20189_() + 2);
        level.m_7967_(z);
        // The zombie two blocks from Dev lands a 0.25 strike that leaves Dev at 15 health.
        assertTrue(Predict.land(d, z, dev, 0.25f) && dev.m_21223_() == 15f);
        Predict.Strike s = new Predict.Strike(z.m_20148_(), dev.m_20148_(), 0.25f, 106, 100);
        s.attempted = s.facing = true;
        s.attemptAt = 109;
        // With a Strike record, an attempt at tick 109 misses and one at 110 lands, taking Dev
        // another 5 down to 10.
        assertFalse(Predict.land(d, z, dev, 0.25f, s));
        s.attemptAt = 110;
        assertTrue(Predict.land(d, z, dev, 0.25f, s) && dev.m_21223_() == 10f);
        Zombie shield = new Zombie(level) {
            @Override
            public boolean m_21254_() {
                return true;
            }
        };
        assertFalse(Predict.land(d, dev, shield, 0.5f));
        assertTrue(Predict.land(d, dev, z, 0.1f) && z.m_21223_() == 18f);
        // Zombie health is reset to 20 before each of the 200 light strikes, so only parrying
        // varies. Between 10 and 100 of them must fail.
        int parried = 0;
        for (int i = 0; i < 200; i++) {
            z.m_21153_(20f);
            if (!Predict.land(d, dev, z, 0.1f)) parried++;
        }
        assertTrue(parried > 10 && parried < 100, parried + " parries");
    }

    @Test
    void testDomainShapeAndPlot() {
        Domain d = domainAt(server().m_129783_(), 10);
        // Radius 10 holds the points 10 along x and 10 up. The fourth argument widens the bound,
        // so 11.9 fits with 2 but 12.1 does not. The point 7.1, 7.1 lies just past 10 across.
        assertTrue(d.contains(10, 64, 0, 0) && d.contains(0, 74, 0, 0) && d.contains(11.9, 64, 0, 2));
        assertFalse(d.contains(7.1, 64, 7.1, 0) || d.contains(0, 74.1, 0, 0) || d.contains(12.1, 64, 0, 2));
        assertEquals(3, DomainSpace.ticketRadius(16));
        assertEquals(4, DomainSpace.ticketRadius(20));
        assertEquals(5, DomainSpace.ticketRadius(48));
        assertEquals(8, DomainSpace.ticketRadius(96));
        // With random 0 or 1 the region lands at -8000 or 8000 on both axes. The small border
        // below pulls the radius-16 pick in to 6, 0.
        assertEquals(new ChunkPos(-8000, -8000), DomainSpace.pickRegion(fixed(0.0), new WorldBorder(), 48));
        assertEquals(new ChunkPos(8000, 8000), DomainSpace.pickRegion(fixed(1.0), new WorldBorder(), 48));
        WorldBorder tiny = new WorldBorder() {
            @Override
            public double m_61959_() {
                return 60;
            }

            @Override
            public double m_6347_() {
                return 100;
            }
        };
        assertEquals(new ChunkPos(6, 0), DomainSpace.pickRegion(fixed(1.0), tiny, 16));
    }

    /**
     * This RandomSource answers v for doubles and floats and 0 for bounded ints, so region picks
     * land at known ends.
     */
    static RandomSource fixed(double v) {
        return new RandomSource() {
            public double m_188500_() {
                return v;
            }

            public float m_188501_() {
                return (float) v;
            }

            public int m_188503_(int bound) {
                return 0;
            }
        };
    }

    @Test
    void testReleaseWindow() {
        Game.run("/aldebaran give Dev", "/aldebaran expand", "wait 99");
        ServerPlayer dev = server().getPlayerList().getPlayerByName("Dev");
        Domain d = Domains.activeOf(dev.m_20148_());
        // After expand and 99 ticks the Domain is 39 ticks old. Taps 2, 13 and 12 ticks apart
        // leave it in place, and the next tap ends it at once.
        assertEquals(39, d.level.m_46467_() - d.start);
        Domains.tapZ(dev);
        Game.run("wait 2");
        Domains.tapZ(dev);
        Game.run("wait 13");
        Domains.tapZ(dev);
        Game.run("wait 12");
        assertSame(d, Domains.activeOf(dev.m_20148_()));
        Domains.tapZ(dev);
        assertNull(Domains.activeOf(dev.m_20148_()));
    }

    @Test
    void testStoredValuesAndTheirDefaults() {
        MinecraftServer server = server();
        ServerPlayer fresh = new ServerPlayer(server, server.m_129783_(), new GameProfile(UUID.randomUUID(), "Fresh"));
        // A player with nothing stored reads as not rolled, MEADOW, VICTIM, no origin, and ready
        // at 0. Landscape.of falls back to MEADOW for 5 and -1, and Side.of falls back to VICTIM
        // for -1.
        assertFalse(AlData.rolled(fresh));
        assertSame(Landscape.MEADOW, AlData.landscape(fresh));
        assertSame(Side.VICTIM, AlData.side(fresh));
        assertNull(AlData.origin(fresh));
        assertEquals(0, AlData.readyAt(fresh));
        AlData.setSide(fresh, Side.AGGRESSOR);
        assertSame(Side.AGGRESSOR, AlData.side(fresh));
        assertSame(Landscape.WASTE, Landscape.of(4));
        assertSame(Landscape.MEADOW, Landscape.of(5));
        assertSame(Landscape.MEADOW, Landscape.of(-1));
        assertSame(Side.AGGRESSOR, Side.of(1));
        assertSame(Side.VICTIM, Side.of(2));
        assertSame(Side.VICTIM, Side.of(-1));
    }
}
