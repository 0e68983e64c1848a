package com.alvevo.aldebaran.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Dimension effects for the domain dimension: vanilla sky, clouds and weather are suppressed,
 * the dome is drawn by {@link DomainSky}, and the lightmap is tinted toward the landscape's moon.
 */
final class DomainEffects extends DimensionSpecialEffects {

    // Fallback moon tint when no domain is resolved.
    private static final float MOON_R = 0.40f, MOON_G = 0.48f, MOON_B = 0.68f;

    DomainEffects() {
        // Cloud height is NaN, which turns off the vanilla cloud level; SkyType NORMAL keeps the
        // custom sky hook active.
        super(Float.NaN, true, SkyType.NORMAL, false, false);
    }

    @Override
    public Vec3 m_5927_(Vec3 fogColor, float daylight) {
        return fogColor; // fog colour left unchanged
    }

    @Override
    public boolean m_5781_(int x, int y) { return false; } // no thick fog anywhere

    @Override
    public boolean renderSky(ClientLevel level, int ticks, float partial, PoseStack poseStack,
                             Camera camera, Matrix4f projection, boolean foggy, Runnable setupFog) {
        // Return true either way — we never want vanilla's sky. The dome only paints while inside.
        ClientDomain.Dom d = ClientDomain.current(partial);
        if (d != null) DomainSky.render(poseStack, partial, d, ClientDomain.strength(partial));
        return true;
    }

    @Override public boolean renderClouds(ClientLevel level, int ticks, float partial, PoseStack poseStack,
                                          double camX, double camY, double camZ, Matrix4f projection) {
        // Returning true reports clouds as handled, so none are drawn.
        return true;
    }

    @Override public boolean renderSnowAndRain(ClientLevel level, int ticks, float partial,
                                               LightTexture light, double camX, double camY, double camZ) {
        // True skips vanilla rain and snow rendering.
        return true;
    }

    /**
     * True skips vanilla rain ticking, so there are no rain sounds or splash particles.
     */
    @Override public boolean tickRain(ClientLevel level, int ticks, Camera camera) { return true; }

    @Override
    public void adjustLightmapColors(ClientLevel level, float partial, float skyDarken, float blockFlicker,
                                     float skyLight, int pixelX, int pixelY, Vector3f colors) {
        // Blend toward the moon tint by sky exposure, with a floor so night stays lit.
        float sky = pixelY / 15f;
        // Squared so the tint mostly touches well sky-lit spots; at sky light 7 the weight is
        // about 0.22.
        float k = sky * sky;

        ClientDomain.Dom d = ClientDomain.current(partial);
        // A new array per call is only built when no domain resolves.
        float[] moon = d == null ? new float[]{MOON_R, MOON_G, MOON_B} : Style.of(d.landscape).moon();
        float moonlight = d == null ? 0.5f : Style.of(d.landscape).moonlight();
        float r = Mth.m_14179_(moonlight * k, colors.x(), colors.x() * moon[0]);
        float g = Mth.m_14179_(moonlight * k, colors.y(), colors.y() * moon[1]);
        // Blue gets a 1.15 boost, capped at 1.
        float b = Mth.m_14179_(moonlight * k, colors.z(), Math.min(1f, colors.z() * moon[2] * 1.15f));
        // The night floor: never lower than this landscape's colour scaled by sky exposure.
        r = Math.max(r, MOON_R * k * moon[0]);
        // The floor reuses the fallback moon channel factors as weights on this landscape's moon
        // colour.
        g = Math.max(g, MOON_G * k * moon[1]);
        b = Math.max(b, MOON_B * k * moon[2]);
        colors.set(r, g, b);
    }
}
