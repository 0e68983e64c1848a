/*
 * Opens the scenery screen with key 2 and checks the lines it lists. It then clicks an entry and
 * confirms that Dev's stored landscape becomes TUNDRA, and that pressing key 2 again keeps the
 * same screen. An attack leaves a zombie untouched while the screen is up and takes it to 19 once
 * Escape has closed the screen. The next Domain then opens in the tundra level.
 */
package com.alvevo.aldebaran;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.Test;

class ClientSettingsTest {
    @Test
    void testSettingsScreenChoosesTheLandscape() {
        String shown = Game.run("/aldebaran give Dev", "key 2 1", "hud");
        assertTrue(shown.endsWith("[screen] Scenery\n[hud] Scenery\n[hud] Meadow\n[hud] ✦\n[hud] Dunes\n[hud] Tundra\n"
                + "[hud] Highlands\n[hud] Waste\n[hud] Choose the land the next Domain opens on.\n"), shown);
        Minecraft mc = Minecraft.m_91087_();
        Screen open = mc.f_91080_;
        // The click position is what selects TUNDRA, so a change to the screen's layout changes
        // which landscape this line picks.
        Game.run("click 210 120", "wait 3", "key 2 1");
        // Pressing key 2 while the screen is open leaves that same screen instance in place.
        assertSame(open, mc.f_91080_);
        ServerPlayer dev = ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayerByName("Dev");
        assertEquals(Landscape.TUNDRA, AlData.landscape(dev));
        Zombie z = new Zombie(dev.m_9236_());
        z.m_6021_(dev.m_20185_(), dev.m_20186_(), dev.m_20189_() + 2);
        dev.m_9236_().m_7967_(z);
        // The attack comes before Escape, so it reaches no entity, and the zombie still has 20
        // health.
        assertTrue(Game.run("attack", "esc", "hud").contains("[screen] none\n"));
        assertEquals(20f, z.m_21223_());
        Game.run("attack");
        assertEquals(19f, z.m_21223_());
        z.m_146870_();

        Game.run("/aldebaran expand", "wait 70");
        // The stored choice decides the level the Domain opens in: reauthaldebaran:tundra here.
        assertEquals("reauthaldebaran:tundra", mc.f_91073_.m_46472_().m_135782_().toString());
    }
}
