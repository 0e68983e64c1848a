package com.alvevo.aldebaran.client;

import com.alvevo.aldebaran.AlClientConfig;
import com.alvevo.aldebaran.AlNet;
import com.alvevo.aldebaran.Landscape;
import com.alvevo.authcore.client.fx.CoreFx;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ProgressScreen;
import net.minecraft.client.gui.screens.ReceivingLevelScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side domain effects: the domain sky and mood, fog colour, ambient
 * particles, ghost rendering, the HUD and the parry/attack input.
 */
@Mod.EventBusSubscriber(modid = "reauthaldebaran", value = Dist.CLIENT)
public final class AlClient {

    private AlClient() {}

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs once per tick, at the end phase only, so the domain state is stepped a single time
        // per tick.
        if (event.phase != TickEvent.Phase.END) return;
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) {
            // With no level loaded the domain state is cleared, so nothing carries over into the
            // next world.
            ClientDomain.clear();
            return;
        }
        ClientDomain.tick();
        // Partial tick 0 is used because this runs on the tick, not per frame.
        ClientDomain.Dom dom = ClientDomain.current(0f);
        float s = ClientDomain.strength(0f);
        DomainSky.tick(dom, s);
        AlParry.tick();
        graphics(dom, s);
        ambience(level, dom, s);
    }

    /** Composes the domain graphics: the held sky, then the mood. */
    private static void graphics(ClientDomain.Dom dom, float s) {
        // The last landscape keeps the sky style while the pre-sky fades in outside a domain.
        Landscape landscape = dom != null ? dom.landscape : ClientDomain.lastLandscape;
        // outside a domain the sky may still be fading in ahead of it
        if (dom == null || s <= 0f) {
            ClientDomain.skyByCoreFx = false;
            // The strength then comes from the pre-sky fade; at zero or below nothing is drawn.
            s = ClientDomain.preSkyNow(0f);
            if (s <= 0f) return;
        }
        AlClientConfig.Shading mode = AlClientConfig.shading();
        // OFF: no fx held, vanilla sky
        if (mode == AlClientConfig.Shading.OFF) {
            ClientDomain.skyByCoreFx = false;
            return;
        }
        // LIGHT keeps the sky but drops the rim and the mood
        boolean light = mode == AlClientConfig.Shading.LIGHT;
        Style st = Style.of(landscape);
        // glitchLeft is scaled by 40, so 40 ticks left gives 1 and 20 ticks gives 0.5.
        float glitch = ClientDomain.glitchLeft / 40f;
        // skyByCoreFx records whether the held star sky took the sky this tick; every early return
        // sets it false.
        ClientDomain.skyByCoreFx = CoreFx.starSkyHeld(
                "reauthaldebaran:sky", s, ClientDomain.resolve, glitch,
                Style.rgb(st.zenith()),
                Style.rgb(st.horizon()),
                st.density(), st.aurora(),
                st.shaft(), st.shaftStrength(),
                Style.rgb(st.moon()), st.moonlight(), light ? 0f : st.rim());
        if (light) return;
        // Copied to a local so the lambda captures a fixed value after s was reassigned.
        float mood = s;
        // the mood screen effect, sustained while pushed each tick
        CoreFx.sustain("reauthaldebaran:mood", (t, screen, passes) -> {
            screen.addVignette(0x050A1E, 0.28f * mood);
            screen.bloom = Math.max(screen.bloom, 0.15f * mood);
            // Max keeps any stronger bloom another effect already set this frame.
            screen.bloomRadius = Math.max(screen.bloomRadius, 0.8f);
        });
    }

    /** Suppresses the level-loading screens while the veil is active. */
    @SubscribeEvent
    public static void onScreen(ScreenEvent.Opening event) {
        // Only while the veil is active are the loading screens cancelled; otherwise they open as
        // usual.
        if (!ClientDomain.veilActive()) return;
        if (event.getNewScreen() instanceof ReceivingLevelScreen
                || event.getNewScreen() instanceof ProgressScreen) {
            event.setCanceled(true);
        }
    }

    /** Renders the ghosts in the level, after particles. */
    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        GhostRender.render(event.getPoseStack(),
                event.getPartialTick(),
                event.getCamera().m_90583_());
    }

    /** Inside a domain the fog takes the landscape's horizon colour. */
    @SubscribeEvent
    public static void onFogColour(ViewportEvent.ComputeFogColor event) {
        float partial = (float) event.getPartialTick();
        // Outside a domain the vanilla fog colour stays untouched.
        ClientDomain.Dom dom = ClientDomain.current(partial);
        if (dom == null) return;
        float[] h = Style.of(dom.landscape).horizon();
        event.setRed(h[0]);
        event.setGreen(h[1]);
        event.setBlue(h[2]);
    }

    private static void ambience(ClientLevel level, ClientDomain.Dom dom, float s) {
        // Particles start only at strength 0.6 or more.
        if (dom == null || s < 0.6f) return;
        RandomSource rng = level.m_213780_();
        if (rng.m_188503_(3) != 0) return; // one tick in three
        Vec3 c = Minecraft.m_91087_().f_91063_.m_109153_().m_90583_();
        // Spawned in a 28-block square around the camera, and from 3 below to 7 above it (offset
        // from -0.3 to 0.7, times 10).
        double x = c.f_82479_ + (rng.m_188500_() - 0.5) * 28;
        double z = c.f_82481_ + (rng.m_188500_() - 0.5) * 28;
        double y = c.f_82480_ + (rng.m_188500_() - 0.3) * 10;
        ParticleOptions particle;
        double vx = 0;
        double vy = 0;
        switch (dom.landscape) {
            case MEADOW:
                particle = ParticleTypes.f_175827_;
                vy = 0.004;
                break;
            // dunes: sand drifting sideways near the ground
            case DUNES:
                particle = new BlockParticleOption(
                        ParticleTypes.f_123814_, Blocks.f_49992_.m_49966_());
                vx = 0.06;
                // Dunes replace the height with 0 to 2 blocks above the camera, keeping the sand
                // low.
                y = c.f_82480_ + rng.m_188500_() * 2;
                break;
            case TUNDRA:
                particle = ParticleTypes.f_175821_;
                vy = -0.02;
                break;
            case HIGHLANDS:
                // Highlands skip half of the spawning ticks, so they get about one tick in six.
                if (rng.m_188503_(2) == 0) return;
                particle = ParticleTypes.f_175821_;
                vy = -0.01;
                break;
            default:
                particle = ParticleTypes.f_123790_;
                vy = -0.01;
                break;
        }
        level.m_7106_(particle, x, y, z, vx, vy, 0);
    }

    /**
     * The attack press goes to the parry first; if the parry takes it the
     * press is swung but cancelled. Otherwise an active mark sends a cut.
     */
    @SubscribeEvent
    public static void onAttackKey(InputEvent.InteractionKeyMappingTriggered event) {
        if (!event.isAttack()) return;
        // A press taken by the parry still swings the hand but does not attack, and sends no cut.
        if (AlParry.use()) {
            event.setSwingHand(true);
            event.setCanceled(true);
            return;
        }
        if (ClientDomain.markActive()) {
            AlNet.act(AlNet.PREDICT, 0);
        }
    }

    /** The domain HUD, drawn last over the rest of the GUI. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onGui(RenderGuiEvent.Post event) {
        // LOWEST priority makes this run after the other Post handlers, so the HUD ends up on top.
        DomainHud.render(event.getGuiGraphics(),
                event.getPartialTick());
    }

}
