/*
 * Follows a Domain that Bob opens with Dev inside. The stages are Dev logging out and back in, the
 * Domain closing while Dev is away, a manual teleport into a new Domain, Bob leaving, and a final
 * m_7570_ call on the server. Each stage asserts where Dev or Bob stands and whether the Domain is
 * still registered.
 */
package com.alvevo.aldebaran;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvevo.aldebaran.client.ClientDomain;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.Test;

class ReconnectTest {
    @Test
    void testLoginAndLevelChangeMeetTheDomain() throws Exception {
        Game.config("common", "cooldownSeconds = 0\n");
        Game.run("join Bob", "/aldebaran give Bob", "move 2 0 0");
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        ServerPlayer dev = server.getPlayerList().getPlayerByName("Dev"), bob = server.getPlayerList().getPlayerByName("Bob");
        Game.run("as Bob key 1 3", "wait 68");
        Domain d = Domains.activeOf(bob.m_20148_());
        assertTrue(d.open && dev.m_9236_() == d.level);
        // On rejoining, Dev is back in the Domain's level. The client's age for the current Domain
        // matches the level's ticks since the Domain began, within two.
        Game.run("leave", "wait 50", "join Dev", "wait 1");
        assertSame(d.level, dev.m_9236_());
        assertEquals(d.level.m_46467_() - d.start, ClientDomain.age(ClientDomain.current(0f), 0f), 2);
        // The Domain ends while Dev is offline, but Dev's stored level stays the Domain's until
        // the next join puts Dev back at x 2.5 with no origin.
        Game.run("leave", "as Bob key 1 3", "wait 2", "as Bob key 1 3", "wait 3");
        assertNull(Domains.activeOf(bob.m_20148_()));
        assertSame(d.level, dev.m_9236_());
        Game.run("join Dev", "wait 1");
        assertSame(server.m_129783_(), dev.m_9236_());
        assertEquals(2.5, dev.m_20185_(), 0.01);
        assertNull(AlData.origin(dev));

        Game.run("move 300 0 0", "as Bob key 1 3", "wait 68");
        d = Domains.activeOf(bob.m_20148_());
        // Dev is 300 blocks off, so the test teleports Dev by hand to three blocks from the new
        // Domain's center. It then checks that the client took up that center.
        dev.m_8999_(d.level, d.center.f_82479_ + 3, d.center.f_82480_, d.center.f_82481_, 0, 0);
        Game.run("wait 1");
        assertEquals(d.center.f_82479_, ClientDomain.current(0f).x);
        Game.run("leave Bob", "wait 1");
        assertTrue(Domains.activeOf(bob.m_20148_()) == null && dev.m_9236_() == server.m_129783_());
        Game.run("join Bob", "as Bob key 1 3", "wait 68");
        assertTrue(Domains.activeOf(bob.m_20148_()).open);
        server.m_7570_(false);
        assertTrue(Domains.activeOf(bob.m_20148_()) == null && bob.m_9236_() == server.m_129783_());
    }
}
