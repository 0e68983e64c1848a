/*
 * Runs the in-game self test with al.autotest set. Each run prints 25 PASS or FAIL checks and
 * leaves no Domain or nearby zombie behind. With autotest on, a further run comes on its own 79 to
 * 83 ticks after the last one and then stops the server.
 */
package com.alvevo.aldebaran;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.Test;

class SelfTestTest {
    /**
     * Keeps only the self test's result lines from a run's output.
     */
    static List<String> checks(String out) {
        return out.lines().filter(l -> l.startsWith("[chat] PASS ") || l.startsWith("[chat] FAIL ")).toList();
    }

    @Test
    void testSelfTestPassesAndAutotestHalts() {
        System.setProperty("al.autotest", "true");
        // Bob, away from Dev, is the Domain's target: the zombie by Dev stays behind, and only a cow
        // by Bob crosses.
        List<String> lines = checks(Game.run("join Bob", "as Bob move 9 0 -1", "look -90 0", "/aldebaran test opponent cow",
                "look 0 0", "/aldebaran selftest", "leave Bob", "wait 20"));
        var server = ServerLifecycleHooks.getCurrentServer();
        ServerPlayer dev = server.getPlayerList().getPlayerByName("Dev");
        assertEquals(25, lines.size());
        // Afterwards no Domain is open for Dev and no zombie is left within 60 blocks.
        assertTrue(Domains.activeOf(dev.m_20148_()) == null
                && server.m_129783_().m_45976_(Zombie.class, dev.m_20191_().m_82400_(60)).isEmpty());
        lines = checks(Game.run("/aldebaran selftest"));
        assertEquals(25, lines.size());
        assertTrue(lines.stream().allMatch(l -> l.startsWith("[chat] PASS ")), String.join("\n", lines));
        // Nothing more appears within 78 ticks. Within the next 5, the automatic run reports 25
        // passes and the server has stopped.
        lines = checks(Game.run("wait 78"));
        assertTrue(lines.isEmpty() && !server.isStopped());
        lines = checks(Game.run("wait 5"));
        assertTrue(lines.size() == 25 && lines.stream().allMatch(l -> l.startsWith("[chat] PASS ")) && server.isStopped());
    }
}
