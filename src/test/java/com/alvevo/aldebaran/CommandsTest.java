/*
 * Checks that Dev's /aldebaran test commands answer in chat and that side is refused before a
 * Domain is crossed. Unknown or incomplete subcommands get the parser's error marker. Bob is
 * answered as if the command were unknown, and his lines carry his name in front.
 */
package com.alvevo.aldebaran;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CommandsTest {
    @Test
    void testCommandsAnswerAndRefuseOthers() {
        assertEquals("[chat] The white of the crossing, alone.\n", Game.run("/aldebaran test veil"));
        assertTrue(Game.run("/aldebaran test side victim").contains(
                "Open the Domain first (Z, or /aldebaran expand) and wait for the crossing."));
        assertTrue(Game.run("/aldebaran nonsense").contains("aldebaran nonsense<--[HERE]"));
        // test pose without an argument is incomplete and fails to parse.
        assertTrue(Game.run("/aldebaran test pose").contains("aldebaran test pose<--[HERE]"));
        String bob = Game.run("join Bob", "as Bob /aldebaran test veil");
        assertTrue(bob.startsWith("<Bob> [chat] Unknown or incomplete command"), bob);
    }
}
