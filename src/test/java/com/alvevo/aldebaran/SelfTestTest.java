package com.alvevo.aldebaran;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraftforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.Test;

class SelfTestTest {
    static List<String> checks(String out) {
        return out.lines().filter(l -> l.startsWith("[chat] PASS ") || l.startsWith("[chat] FAIL ")).toList();
    }

    @Test
    void testSelfTestPassesAndAutotestHalts() {
        System.setProperty("al.autotest", "true");
        List<String> lines = checks(Game.run("/aldebaran selftest"));
        assertEquals(25, lines.size());
        assertTrue(lines.stream().allMatch(l -> l.startsWith("[chat] PASS ")), String.join("\n", lines));
        var server = ServerLifecycleHooks.getCurrentServer();
        lines = checks(Game.run("wait 98"));
        assertTrue(lines.isEmpty() && !server.isStopped());
        lines = checks(Game.run("wait 5"));
        assertTrue(lines.size() == 25 && lines.stream().allMatch(l -> l.startsWith("[chat] PASS ")) && server.isStopped());
    }
}
