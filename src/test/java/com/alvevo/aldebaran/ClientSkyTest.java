/*
 * Checks the Domain's sky on the client. It covers the meteors in DomainSky's private METEORS
 * list, the star-sky and mood requests counted by CoreFx under each shading setting, and the fog
 * colour. It also checks the dimension effects registered for the domain id with their lightmap
 * tint, and which particle types were added.
 */
package com.alvevo.aldebaran;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvevo.authcore.client.fx.CoreFx;
import com.electronwill.nightconfig.toml.TomlParser;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.ForgeHooksClient;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class ClientSkyTest {
    private static int meteors() throws Exception {
        // The list is private and static, so it is read by reflection from a null receiver.
        var f = Class.forName("com.alvevo.aldebaran.client.DomainSky").getDeclaredField("METEORS");
        f.setAccessible(true);
        return ((List<?>) f.get(null)).size();
    }

    /** How many more times the sky was held and the mood sustained over a few ticks. */
    private static int[] askedOver(String shading) {
        // Switches shading by feeding a one-line TOML document straight into the spec. The
        // counters only grow, so the result is the difference over 5 ticks.
        AlClientConfig.SPEC.acceptConfig(new TomlParser().parse("domainShading = \"" + shading + "\""));
        int sky = CoreFx.asked("starSkyHeld"), mood = CoreFx.asked("sustain reauthaldebaran:mood");
        Game.run("wait 5");
        return new int[]{CoreFx.asked("starSkyHeld") - sky, CoreFx.asked("sustain reauthaldebaran:mood") - mood};
    }

    @Test
    void testSkyInDomainLevel() throws Exception {
        // Under LIGHT shading the star sky is requested but the mood is never sustained, as the
        // assertion at the end of this block shows.
        Game.config("client", "domainShading = \"LIGHT\"\n");
        Game.run("/aldebaran give Dev", "/aldebaran expand");
        Minecraft mc = Minecraft.m_91087_();
        for (int i = 0; i < 80 && !mc.f_91073_.m_46472_().m_135782_().m_135827_().equals("reauthaldebaran"); i++)
            Game.run("wait 1");
        assertEquals(AlClientConfig.Shading.LIGHT, AlClientConfig.shading());
        Game.run("wait 15");
        // No meteors exist 15 ticks in; 25 ticks later there are at least 16.
        assertEquals(0, meteors());
        int sky = CoreFx.asked("starSkyHeld");
        Game.run("wait 25");
        assertTrue(meteors() >= 16);
        assertTrue(CoreFx.asked("starSkyHeld") > sky);
        assertEquals(0, CoreFx.asked("sustain reauthaldebaran:mood"));

        // The fog colour must match exactly these three components.
        assertArrayEquals(new float[]{0.10f, 0.20f, 0.36f}, mc.lastFogColor());
        ClientLevel level = mc.f_91073_;
        DimensionSpecialEffects effects = ForgeHooksClient.effects(ResourceLocation.m_135820_("reauthaldebaran:domain"));
        assertNotNull(effects);
        assertSame(effects, level.effects());
        Vector3f lit = new Vector3f(1, 1, 1);
        // With full block and sky light the adjusted colour rises from x to y to z.
        effects.adjustLightmapColors(level, 0, 0, 1, 1, 15, 15, lit);
        assertTrue(lit.x() < lit.y() && lit.y() < lit.z(), lit::toString);
        // One particle type has been added at least once and the other never.
        assertTrue(mc.particles().added(ParticleTypes.f_175827_) > 0);
        assertEquals(0, mc.particles().added(ParticleTypes.f_175821_));

        // OFF moves neither counter over 5 ticks; FULL moves both.
        assertArrayEquals(new int[]{0, 0}, askedOver("OFF"));
        int[] full = askedOver("FULL");
        assertTrue(full[0] > 0 && full[1] > 0);
    }
}
