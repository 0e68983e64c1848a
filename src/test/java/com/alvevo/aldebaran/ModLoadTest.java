/*
 * Starts the example game with standard error captured, then checks what the mod registered: its
 * particle and sound entries, the Aldebaran Authority, player animations under its id, the presky
 * cinema cue, a spark particle provider, and a client veil that shows after the test veil command.
 */
package com.alvevo.aldebaran;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvevo.aldebaran.client.ClientDomain;
import com.alvevo.authcore.api.AuthorityRegistry;
import com.alvevo.authcore.cinema.client.CinemaClient;
import com.google.gson.JsonObject;

import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.ForgeHooksClient;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class ModLoadTest {
    @Test
    void testModLoads() {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        // Game.run with no lines only starts the game, and only on its first call in this JVM, so
        // the start-up message lands in the captured log. The old stream is restored even if
        // starting throws.
        try {
            Game.run();
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString(StandardCharsets.UTF_8).contains("Let's ask the stars themselves."), log.toString());

        assertSame(AldebaranMod.SPARK.get(), ForgeRegistries.PARTICLE_TYPES.getValue(id("spark")));
        assertSame(AldebaranMod.GLINT.get(), ForgeRegistries.PARTICLE_TYPES.getValue(id("glint")));
        assertSame(AldebaranMod.CLASH.get(), ForgeRegistries.SOUND_EVENTS.getValue(id("clash")));
        assertNotNull(AuthorityRegistry.get(AldebaranAuthority.ALDEBARAN));

        assertTrue(PlayerAnimationFactory.ANIMATION_DATA_FACTORY.entries().stream()
                .anyMatch(e -> e.id().m_135827_().equals(AldebaranMod.MOD_ID)));
        assertTrue(CinemaClient.cue("reauthaldebaran:presky", new JsonObject()));
        assertNotNull(ForgeHooksClient.particleProvider(AldebaranMod.SPARK.get()));

        Game.run("/aldebaran test veil", "wait 1");
        assertTrue(ClientDomain.veilActive(), "the veil came over the channel");
    }

    /**
     * Builds a resource location in the mod's namespace from a path such as spark.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.m_135820_(AldebaranMod.MOD_ID + ":" + path);
    }
}
