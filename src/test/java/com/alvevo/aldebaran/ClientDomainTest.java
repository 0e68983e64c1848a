/*
 * Checks the Domain as the client sees it, and the wire form of the mod's packets. The first test
 * has Bob open a Domain and waits for Dev's client level to enter the mod's namespace. It then
 * reads screen and HUD lines through the host's hud command across a loop turn, a release, Dev's
 * death and the test veil. The second test encodes and decodes each message in one buffer; values
 * must come back equal and no bytes may be left over.
 */
package com.alvevo.aldebaran;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvevo.aldebaran.client.ClientDomain;

import io.netty.buffer.Unpooled;

import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;

import org.junit.jupiter.api.Test;

class ClientDomainTest {
    @Test
    void testDomainStateOnClient() throws Exception {
        Game.run("join Bob", "/aldebaran give Bob", "as Bob key 1 5");
        // Polls one tick at a time, for at most 80 ticks, until the client's level namespace is
        // reauthaldebaran.
        for (int i = 0; i < 80 && !Minecraft.m_91087_().f_91073_.m_46472_().m_135782_().m_135827_()
                .equals("reauthaldebaran"); i++) Game.run("wait 1");
        assertEquals("[screen] none\n", Game.run("hud"));
        Domain d = Domains.all().iterator().next();
        UUID dev = Minecraft.m_91087_().f_91074_.m_20148_();
        // The expected HUD line depends on whether d.remembers Dev's UUID, so the text is chosen
        // from that instead of being fixed.
        assertTrue(Game.run("wait 30", "hud").endsWith("[hud] " + (d.remembers(dev) ? "You remember" : "You follow") + "\n"));

        String loop;
        int tries = 0;
        // Each round kills Bob and reads the HUD; this repeats, at most 8 rounds, until the
        // Domain's side is AGGRESSOR.
        do loop = Game.run("wait 11", "as Bob kill", "wait 1", "hud");
        while (d.side != Side.AGGRESSOR && ++tries < 8);
        // The expected Loop line carries the current d.loops, so it matches whatever count the
        // rounds reached.
        assertTrue(loop.contains("[hud] Aggressor  You remember\n[hud] Loop " + d.loops + "\n[hud] You remember\n"), loop);

        // Bob taps key 1 twice, 4 ticks apart; after the release the HUD shows an empty line
        // followed by Released.
        String released = Game.run("wait 40", "as Bob key 1 2", "wait 4", "as Bob key 1 2", "wait 4", "hud");
        assertTrue(released.endsWith("[screen] none\n[hud] \n[hud] Released\n"), released);

        // Dev's own death opens the death screen; the test veil command leaves no screen open.
        assertTrue(Game.run("kill", "wait 1", "hud").contains("[screen] You Died!"));
        assertTrue(Game.run("/aldebaran test veil", "hud").contains("[screen] none"));
        // veilDraw is read by reflection and must be true while veilActive() reports the veil.
        var draw = ClientDomain.class.getDeclaredField("veilDraw");
        draw.setAccessible(true);
        assertTrue(ClientDomain.veilActive() && draw.getBoolean(null));
    }

    /**
     * Decodes from the same buffer the message was written to; zero readable bytes afterwards
     * proves that decode consumed exactly what encode wrote.
     */
    private static <T> T trip(T m, BiConsumer<T, FriendlyByteBuf> encode, Function<FriendlyByteBuf, T> decode) {
        FriendlyByteBuf b = new FriendlyByteBuf(Unpooled.buffer());
        encode.accept(m, b);
        T back = decode.apply(b);
        assertEquals(0, b.readableBytes());
        return back;
    }

    private static <T> void same(T m, BiConsumer<T, FriendlyByteBuf> encode, Function<FriendlyByteBuf, T> decode) {
        // Relies on the message's equals, so it is used only for messages without array fields.
        assertEquals(m, trip(m, encode, decode));
    }

    @Test
    void testPacketsEncodeAndDecode() {
        // Uses a negative fraction, a large double and longs beyond the int range, so a narrowed
        // field would fail.
        same(new AlNet.DomainMsg(UUID.randomUUID(), true, -12.5, 64, 1e6, 48f, 4, 1, 1234567890123L, 1234567890223L),
                AlNet.DomainMsg::encode, AlNet.DomainMsg::decode);
        same(new AlNet.LoopMsg(3, 300), AlNet.LoopMsg::encode, AlNet.LoopMsg::decode);
        // 70000 lies outside the short range; the next line round-trips an empty name.
        same(new AlNet.Pose(70000, "predict_recoil_bare"), AlNet.Pose::encode, AlNet.Pose::decode);
        same(new AlNet.Pose(1, ""), AlNet.Pose::encode, AlNet.Pose::decode);
        same(new AlNet.OpenMenu(1, 4, true), AlNet.OpenMenu::encode, AlNet.OpenMenu::decode);
        same(new AlNet.SideMsg(1, false, 0.25f, 12), AlNet.SideMsg::encode, AlNet.SideMsg::decode);
        same(new AlNet.MarkMsg(42, 200), AlNet.MarkMsg::encode, AlNet.MarkMsg::decode);
        same(new AlNet.VeilMsg(-30), AlNet.VeilMsg::encode, AlNet.VeilMsg::decode);
        same(new AlNet.ParryCueMsg(7, 30), AlNet.ParryCueMsg::encode, AlNet.ParryCueMsg::decode);
        same(new AlNet.SparksMsg(1.5, 70, -3, 0f, -1f, 0.5f, true), AlNet.SparksMsg::encode, AlNet.SparksMsg::decode);
        same(new AlNet.ParryFxMsg(1.5, 70, -3, false), AlNet.ParryFxMsg::encode, AlNet.ParryFxMsg::decode);
        same(new AlNet.ParryMsg(9), AlNet.ParryMsg::encode, AlNet.ParryMsg::decode);
        same(new AlNet.Action(AlNet.PREDICT, -1), AlNet.Action::encode, AlNet.Action::decode);

        // GhostMsg carries float arrays, so its fields are compared element by element instead of
        // through same.
        AlNet.GhostMsg g = trip(new AlNet.GhostMsg(new float[]{1, 2}, new float[]{3, 4}, new float[]{5, 6},
                new float[]{-90, 90}), AlNet.GhostMsg::encode, AlNet.GhostMsg::decode);
        assertArrayEquals(new float[][]{{1, 2}, {3, 4}, {5, 6}, {-90, 90}}, new float[][]{g.x(), g.y(), g.z(), g.yaw()});
        // Four empty arrays round-trip to a length of zero.
        assertEquals(0, trip(new AlNet.GhostMsg(new float[0], new float[0], new float[0], new float[0]),
                AlNet.GhostMsg::encode, AlNet.GhostMsg::decode).x().length);

        FriendlyByteBuf b = new FriendlyByteBuf(Unpooled.buffer());
        // A 65-character name is refused at encode time with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> AlNet.Pose.encode(new AlNet.Pose(1, "x".repeat(65)), b));
    }
}
