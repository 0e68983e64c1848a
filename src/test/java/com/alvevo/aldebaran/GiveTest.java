/*
 * Checks the give command in the example game: the test birth command shows a newborn's title and
 * lines without making Dev the Authority, then give refuses a player whose body is full, grants
 * Dev once with the Domain and settings slots, and refuses every later give. Methods run in name
 * order, so the birth test sees Dev before any give.
 */
package com.alvevo.aldebaran;

import static com.alvevo.aldebaran.BirthTest.player;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvevo.authcore.AuthData;
import com.alvevo.authcore.api.Authority;
import com.alvevo.authcore.api.AuthorityRegistry;
import com.alvevo.authcore.api.Variant;

import java.io.IOException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.MethodName.class)
class GiveTest {
    static final String TITLE = "[subtitle] You were born under a star that watches.\n[title] Aldebaran\n";
    static final String REFUSED = "[chat] Refused (taken, or the body is full).\n";

    @BeforeAll
    static void start() throws IOException {
        // Passing bornOneIn = 0 here means Game.config finds the key and appends no copy of its
        // own.
        Game.config("common", "bornOneIn = 0\n");
    }

    @Test
    void testBirthCommandGivesNothing() {
        assertEquals(TITLE + "[chat] The birth title and lines, as a newborn would get them (nothing was given).\n",
                Game.run("/aldebaran test birth"));
        assertEquals(5, Game.run("wait 440").split("\n").length);
        assertFalse(AldebaranAuthority.isAl(player("Dev")));
    }

    @Test
    void testGiveAnnouncesOrRefuses() {
        assertEquals("", Game.run("join Bob", "join Cid", "wait 100"));
        // Three other authorities fill Bob's body, so the first give to Bob below is refused for
        // lack of room, not because the Aldebaran Authority is taken.
        for (String s : new String[] {"a", "b", "c"}) {
            Authority other = Authority.builder(AldebaranAuthority.id("other_" + s), s).build();
            AuthorityRegistry.register(other);
            AuthData.add(player("Bob"), other);
        }
        assertEquals(REFUSED, Game.run("/aldebaran give Bob"));
        assertEquals(TITLE + "[chat] Given.\n", Game.run("/aldebaran give Dev"));
        Variant v = AuthData.wheel(player("Dev")).get(0).variant();
        assertEquals("reauthaldebaran:domain", v.slot(1).id().toString());
        assertEquals("reauthaldebaran:settings", v.slot(2).id().toString());
        // Now that Dev holds the Authority, a second give to Dev and one to Cid both hit the taken
        // case.
        assertEquals(REFUSED, Game.run("/aldebaran give Dev"));
        assertEquals(REFUSED, Game.run("/aldebaran give Cid"));
        assertFalse(AldebaranAuthority.isAl(player("Bob")) || AldebaranAuthority.isAl(player("Cid")));
        assertTrue(Game.run("wait 440").contains("[chat] Let's ask the stars themselves.\n"));
    }
}
