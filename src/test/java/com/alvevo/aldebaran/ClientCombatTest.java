/*
 * Drives the Domain's client-side combat through the example host. One test checks the pose clip
 * on the player's animation layer, the visibility of the model parts and the held item during
 * rendering. The other checks the parry and predict test commands through particle counts, CoreFx
 * requests, health and positions. Both start from open(), which reuses an active Domain left by an
 * earlier test or opens one, then puts an iron sword in hand.
 */
package com.alvevo.aldebaran;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvevo.aldebaran.client.AlParry;
import com.alvevo.authcore.client.fx.CoreFx;

import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.ForgeHooksClient;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.Test;

class ClientCombatTest {
    private static ServerPlayer dev() {
        return ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayerByName("Dev");
    }

    /** Dev's Domain, opened and crossed when there is none, with a sword in hand. */
    private static Domain open() {
        Game.run();
        // Give, expand and the 110-tick wait run only when Dev has no active Domain, so tests
        // sharing the one server reuse an open Domain.
        if (Domains.activeOf(dev().m_20148_()) == null) Game.run("/aldebaran give Dev", "/aldebaran expand", "wait 110");
        Game.run("hold minecraft:iron_sword");
        return Domains.activeOf(dev().m_20148_());
    }

    @Test
    void testPosesAndGrip() {
        open();
        Minecraft mc = Minecraft.m_91087_();
        List<Boolean> handDuringRender = new ArrayList<>();
        // Records the held stack's m_41619_ each time the local player is rendered, so the test
        // sees the hand during rendering and not only after it.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, RenderLivingEvent.Pre.class,
                e -> { if (e.getEntity() == mc.f_91074_) handDuringRender.add(mc.f_91074_.m_21205_().m_41619_()); });
        // Third-person view makes the local player render; sneaking while key 1 is held for one
        // tick starts the clip checked below.
        Game.run("view third", "sneak on", "key 1 1", "sneak off");
        LocalPlayer me = mc.f_91074_;
        var layer = (ModifierLayer<?>) PlayerAnimationAccess.getPlayerAssociatedData(me)
                .get(ResourceLocation.m_135820_("reauthaldebaran:al_layer"));
        // The clip on the mod's layer must be a keyframe player whose id contains "throat".
        assertTrue(layer.getAnimation() instanceof KeyframeAnimationPlayer clip && clip.getData().getId().contains("throat"));
        assertEquals(5, layer.getFade().getLength());
        PlayerModel<?> model = ForgeHooksClient.playerRenderer(me.m_108564_()).m_7200_();
        // While the clip holds, all four of these model parts have f_104207_ false; after 25 ticks
        // the first two are true again.
        assertFalse(model.f_102811_.f_104207_ || model.f_102812_.f_104207_ || model.f_103374_.f_104207_ || model.f_103375_.f_104207_);
        // Exactly one render happened in the sequence, and it saw m_41619_ true, while the same
        // call read afterwards returns false.
        assertEquals(List.of(true), handDuringRender);
        assertFalse(me.m_21205_().m_41619_());

        // After 25 ticks the clip is gone from the layer, and the fade keeps its length of 5.
        Game.run("wait 25");
        assertNull(layer.getAnimation());
        assertEquals(5, layer.getFade().getLength());
        assertTrue(model.f_102811_.f_104207_ && model.f_102812_.f_104207_);
    }

    @Test
    void testParryAndPredict() {
        Domain d = open();
        Minecraft mc = Minecraft.m_91087_();
        ServerPlayer dev = dev();
        Game.run("/aldebaran test parry", "wait 3");
        // The test command queued one strike; its attacker is looked up by UUID in the Domain's
        // own level.
        Predict.Strike s = d.strikes.get(0);
        LivingEntity attacker = (LivingEntity) d.level.m_8791_(s.attacker);
        assertTrue(mc.particles().live().stream().anyMatch(p -> p instanceof AlParry.Glint));
        // Counters only grow over the whole run, so the spark and speedLines counts are taken here
        // and compared later as increases.
        int sparks = mc.particles().added(AldebaranMod.SPARK.get()), clash = CoreFx.asked("speedLines");

        // An attack 15 ticks after the cue counts as a facing attempt with one try.
        Game.run("wait 15", "attack");
        assertTrue(s.attempted && s.facing && s.tries == 1);
        assertTrue(dev.f_20911_);
        // Further attacks still add to tries, which brings the count to 3.
        Game.run("attack", "attack", "attack");
        assertEquals(3, s.tries);
        Game.run("wait 15");
        // Dev keeps all 20 health once the blow has passed, the attacker's motion has a positive
        // product with its offset from Dev, and both sparks and speed lines were requested.
        assertEquals(20f, dev.m_21223_());
        assertTrue(attacker.m_20184_().m_82526_(attacker.m_20182_().m_82546_(dev.m_20182_())) > 0);
        assertTrue(mc.particles().added(AldebaranMod.SPARK.get()) > sparks);
        assertTrue(CoreFx.asked("speedLines") > clash);
        // Twenty ticks later no Glint particle remains alive.
        Game.run("wait 20");
        assertFalse(mc.particles().live().stream().anyMatch(p -> p instanceof AlParry.Glint));
        // A parry two ticks after the blow is due still counts.
        Game.run("/aldebaran test parry", "wait 32", "attack", "wait 5");
        assertEquals(20f, dev.m_21223_());

        // Predict marks one entity; the first key of marks is taken as its target.
        Game.run("/aldebaran test predict");
        UUID marked = d.marks.keySet().iterator().next();
        LivingEntity target = (LivingEntity) d.level.m_8791_(marked);
        // Eight ticks after the attack, Dev stands within 2 of the target and the target is down
        // to 10 health.
        Game.run("attack", "wait 8");
        assertTrue(dev.m_20182_().m_82554_(target.m_20182_()) < 2);
        assertEquals(10f, target.m_21223_());
    }
}
