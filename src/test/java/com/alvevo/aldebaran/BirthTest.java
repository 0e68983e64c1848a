/*
 * Checks that, with bornOneIn set to 1, Dev gains the Aldebaran authority when it logs in. Its
 * chat lines then arrive at fixed ticks, and the lines it missed arrive after it leaves and
 * returns. Bob, who joins, leaves and rejoins, ends up rolled but without the authority.
 */
package com.alvevo.aldebaran;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvevo.authcore.AuthData;

import java.io.IOException;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.Test;

class BirthTest {
    @Test
    void testBirthOnFirstLoginOnly() throws IOException {
        Game.config("common", "bornOneIn = 1\n");
        // Nothing is printed for 59 ticks; the first line lands on tick 60 and the next 80 ticks
        // later.
        assertEquals("", Game.run("wait 59"));
        assertTrue(AuthData.carries(player("Dev"), AldebaranAuthority.ALDEBARAN));
        assertEquals("[chat] Something in you counts backwards.\n", Game.run("wait 1"));
        assertEquals("[chat] Every death is a page turned back.\n", Game.run("wait 80"));
        // The leave, the 250-tick wait and the rejoin print nothing; the two pending lines arrive
        // one tick after the return.
        assertEquals("", Game.run("leave", "wait 250", "join Dev"));
        String late = Game.run("wait 1");
        // Both names are matched with \S+ because the text names other entries that the test does
        // not fix.
        assertTrue(late.matches("\\[chat] The ones around you will not remember\\. You will\\.\n"
                + "\\[chat] \\S+ opens the Domain; \\S+ chooses its scenery\\.\n"), late);
        assertEquals("", Game.run("wait 48"));
        assertEquals("[chat] Let's ask the stars themselves.\n", Game.run("wait 1"));

        // Bob joins, leaves and rejoins before any tick passes, and Dev's output stays empty for
        // the following 500 ticks.
        assertEquals("", Game.run("join Bob", "leave Bob", "join Bob", "wait 500"));
        assertTrue(AlData.rolled(player("Bob")));
        assertFalse(AuthData.carries(player("Bob"), AldebaranAuthority.ALDEBARAN));
    }

    static ServerPlayer player(String name) {
        return ServerLifecycleHooks.getCurrentServer().m_6846_().getPlayerByName(name);
    }
}
