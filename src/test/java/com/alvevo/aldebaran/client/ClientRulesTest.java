/*
 * Checks client-side rules against a separate example game whose output is discarded, set up once
 * with Dev given the Authority, expanding, and 70 ticks on. domain feeds ClientDomain a Domain
 * message at the local player's position, and ticks advances the client. The tests cover the
 * Domain's open and close strength, the pre-sky fade, the parry window, and grip sampling and arm
 * reach.
 */
package com.alvevo.aldebaran.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvevo.aldebaran.AlNet;
import com.alvevo.aldebaran.example.Play;
import com.alvevo.authcore.cinema.client.CinemaClient;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

import org.joml.Matrix3f;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** The client's rules, on the game as the example starts it, with Dev inside an open Domain. */
class ClientRulesTest {
    private static final Play PLAY = new Play(new PrintStream(OutputStream.nullOutputStream()));
    private static final Minecraft MC = Minecraft.m_91087_();

    static {
        for (String line : new String[]{"/aldebaran give Dev", "/aldebaran expand", "wait 70"}) PLAY.run(line);
    }

    /** The mirror follows a Domain message of Dev's, {@code age} ticks old; an opening comes on a fresh tick. */
    private static void domain(boolean active, long age) {
        if (active) ClientDomain.tick();
        LocalPlayer me = MC.f_91074_;
        ClientDomain.onDomain(new AlNet.DomainMsg(me.m_20148_(), active, me.m_20185_(), me.m_20186_(), me.m_20189_(),
                48f, 0, 0, 1000, 1000 + age));
    }

    private static void ticks(int n) {
        for (int i = 0; i < n; i++) MC.clientTick();
    }

    @Test
    void testOpenAndCloseRamps() {
        domain(true, 0);
        // Just after opening there is no current Domain yet, and strength rises from a floor of
        // 1e-4. The values fit a smoothstep over 50 ticks: 12.5 gives 3·0.25² − 2·0.25³ = 0.15625,
        // 25 gives 0.5, and 80 is capped at 1.
        assertNull(ClientDomain.current(0));
        assertEquals(1e-4f, ClientDomain.strength(0));
        assertEquals(0.15625f, ClientDomain.strength(12.5f), 1e-5f);
        assertEquals(0.5f, ClientDomain.strength(25), 1e-5f);
        assertEquals(1f, ClientDomain.strength(80));
        domain(true, 25);
        assertEquals(0.5f, ClientDomain.strength(0), 1e-5f);

        domain(true, 100);
        domain(false, 100);
        // Closing from full strength halves by 15 ticks and is gone by 30. Closing from half-open
        // halves 0.5 to 0.25 in the same 15 ticks. Reopening at age 100 is full at once.
        assertEquals(0.5f, ClientDomain.strength(15), 1e-5f);
        assertNull(ClientDomain.current(30));
        domain(true, 25);
        domain(false, 25);
        assertEquals(0.5f, ClientDomain.strength(0), 1e-5f);
        assertEquals(0.25f, ClientDomain.strength(15), 1e-5f);
        domain(true, 100);
        assertEquals(1f, ClientDomain.strength(0));
    }

    @Test
    void testPreSkyEasesHoldsAndFades() {
        CinemaClient.cue("reauthaldebaran:presky", new JsonObject());
        // The default cue eases from 0 to 1 (half at 10), holds until 60, then fades to half at 70
        // and to nothing by 81.
        assertEquals(0f, ClientDomain.preSkyNow(0));
        assertEquals(0.5f, ClientDomain.preSkyNow(10), 1e-5f);
        assertEquals(1f, ClientDomain.preSkyNow(60));
        assertEquals(0.5f, ClientDomain.preSkyNow(70), 1e-5f);
        assertEquals(0f, ClientDomain.preSkyNow(81));
        ticks(20);
        CinemaClient.cue("reauthaldebaran:presky", JsonParser.parseString("{\"to\": 0.2, \"dur\": 10, \"hold\": 0}")
                .getAsJsonObject());
        // A cue that arrives while the sky is at 1 starts from there. Heading to 0.2 over 10 ticks
        // it is 0.6 at 5, and with no hold it fades, reaching 0.1 at 20.
        assertEquals(1f, ClientDomain.preSkyNow(0));
        assertEquals(0.6f, ClientDomain.preSkyNow(5), 1e-5f);
        assertEquals(0.1f, ClientDomain.preSkyNow(20), 1e-5f);
    }

    @Test
    void testParryWindowBounds() {
        int me = MC.f_91074_.m_19879_();
        AlParry.start(me, 10);
        // A window started for the local player allows three uses and refuses the fourth. A fresh
        // window still allows a use 13 ticks on but not at 14, and one started for an id with no
        // entity is gone after a tick.
        assertTrue(AlParry.use() && AlParry.use() && AlParry.use());
        assertFalse(AlParry.use());
        AlParry.start(me, 10);
        ticks(13);
        assertTrue(AlParry.use());
        ticks(1);
        assertFalse(AlParry.use());
        AlParry.start(Integer.MAX_VALUE, 10);
        ticks(1);
        assertFalse(AlParry.use());
    }

    @Test
    void testGripSamplingAndReach() throws ReflectiveOperationException {
        LocalPlayer me = MC.f_91074_;
        AlGrip.play(me.m_19879_(), "throat");
        assertTrue(AlGrip.has("throat") && AlGrip.active(me));
        Vector3f[] start = AlGrip.sample(me, 0), key = AlGrip.sample(me, 6), between = AlGrip.sample(me, 3);
        // The throat grip starts at the rest poses and hits its key at 6. Between those, the
        // middle vector stays unit length. It still poses at 41, but by 43 sampling gives null and
        // the grip is no longer active.
        assertTrue(start[0].equals(AlGrip.REST_G, 1e-5f) && start[2].equals(AlGrip.REST_L, 1e-5f));
        assertTrue(key[0].equals(new Vector3f(-6f, 3f, -5f), 1e-4f) && key[2].equals(new Vector3f(6f, 9.5f, -2.5f), 1e-4f));
        assertEquals(1f, between[1].length(), 1e-5f);
        assertTrue(AlGrip.sample(me, 41)[0].equals(new Vector3f(-1f, 8.5f, -4f), 1e-5f));
        assertNull(AlGrip.sample(me, 43));
        assertFalse(AlGrip.active(me));
        // A long-running world, its game time past what a float holds to the tick: a tick on is a tick on.
        Field time = Level.class.getDeclaredField("gameTime");
        time.setAccessible(true);
        ServerLevel level = MC.f_91073_.serverLevel();
        long was = time.getLong(level);
        // Above 2^24 (16,777,216) a float cannot hold every whole number, so a time near 20
        // million checks that sampling one tick ahead matches sampling at zero a tick later.
        time.setLong(level, 20_000_001L);
        AlGrip.play(me.m_19879_(), "throat");
        Vector3f oneOn = AlGrip.sample(me, 1)[0];
        time.setLong(level, 20_000_002L);
        assertTrue(AlGrip.sample(me, 0)[0].equals(oneOn, 1e-5f));
        time.setLong(level, was);
        AlGrip.play(me.m_19879_(), "domain_open");
        assertFalse(AlGrip.active(me));

        Vector3f shoulder = new Vector3f(), forward = new Vector3f(0, 0, 1);
        // At the hypotenuse of the two arm lengths the elbow bends a right angle, so bent[3] is
        // -π/2 and the rotated y axis points down and forward.
        float right = (float) Math.sqrt(AlGrip.UPPER * AlGrip.UPPER + AlGrip.FORE * AlGrip.FORE);
        float[] bent = AlGrip.reach(shoulder, new Vector3f(0, -right, 0), forward);
        assertEquals(-Math.PI / 2, bent[3], 1e-4);
        Vector3f upper = new Matrix3f().rotationZYX(bent[2], bent[1], bent[0]).getColumn(1, new Vector3f());
        assertTrue(upper.y < 0 && upper.z > 0, upper::toString);
        // A forward vector parallel to the reach gives the same angles. A target 30 below, beyond
        // reach, leaves the elbow near straight, and a target at the shoulder yields no NaN.
        assertArrayEquals(bent, AlGrip.reach(shoulder, new Vector3f(0, -right, 0), new Vector3f(0, -1, 0)), 1e-5f);
        assertEquals(0f, AlGrip.reach(shoulder, new Vector3f(0, -30, 0), forward)[3], 0.1f);
        for (float v : AlGrip.reach(shoulder, shoulder, forward)) assertFalse(Float.isNaN(v));
    }
}
