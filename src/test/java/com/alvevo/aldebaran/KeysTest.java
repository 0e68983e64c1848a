/*
 * Drives Dev's ability keys as key presses in the example game, with no cooldown and the Authority
 * given to Dev once for the class, and tells a tap from a hold by whether a Domain opens. Presses
 * of 3 and 5 ticks count as taps and presses of 10 and 12 do not. A second press one tick after
 * the first joins it.
 */
package com.alvevo.aldebaran;

import static com.alvevo.aldebaran.BirthTest.player;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class KeysTest {
    @BeforeAll
    static void start() throws IOException {
        Game.config("common", "bornOneIn = 0\ncooldownSeconds = 0\n");
        Game.run("/aldebaran give Dev");
    }

    /**
     * Ending sneak and releasing after every test lets each opens call start from no active
     * Domain, which it asserts.
     */
    @AfterEach
    void release() {
        Game.run("sneak off", "/aldebaran release");
    }

    @Test
    void testKeysReachAbilities() {
        assertTrue(Game.run("key 2 1", "hud").startsWith("[screen] Scenery\n"));
        assertFalse(opens("key 1 12", "wait 3"), "a hold is no tap");
        assertFalse(opens("sneak on", "key 1 3", "wait 3"), "a sneaking press goes to the voluntary path");
        assertTrue(opens("sneak off", "key 1 3", "wait 3"), "a tap opens the Domain");
        assertTrue(Game.run("wait 80", "sneak on", "key 1 3").contains("Nothing in your hand to end it with."));
    }

    @Test
    void testTapHoldGraceAndRelease() {
        assertFalse(opens("key 1 5", "key 1 5", "wait 3"), "one press held 10 ticks, released after its hold");
        assertFalse(opens("key 1 5", "wait 1", "key 1 5", "wait 3"), "a press within the grace is the same press");
        assertTrue(opens("key 1 5", "wait 3"), "a press of 5 ticks alone is a tap");
    }

    private static boolean opens(String... lines) {
        assertNull(Domains.activeOf(player("Dev").m_20148_()));
        // The chat cue and the Domain registry must agree, so a cue without a Domain, or a Domain
        // without a cue, fails here.
        boolean opened = Game.run(lines).contains("[chat] [cinema] reauthaldebaran:open_");
        assertTrue(opened == (Domains.activeOf(player("Dev").m_20148_()) != null));
        return opened;
    }
}
