/*
 * Maps each landscape to a fixed set of colours and lighting values: sky gradient, tint, aurora
 * strength and colours, light-shaft direction and strength, moon colour, moonlight and rim. of
 * returns the matching shared constant, and rgb packs a float colour into an int.
 */
package com.alvevo.aldebaran.client;

import com.alvevo.aldebaran.Landscape;

import net.minecraft.world.phys.Vec3;

/** Per-landscape look: sky, horizon, tint, aurora, shaft direction, moon colour and moonlight. */
record Style(float[] zenith, float[] horizon, float[] tint, float density, float aurora,
             float[][] auroraColours, Vec3 shaft, float shaftStrength, float[] moon, float moonlight, float rim) {
    /**
     * One moon colour array is shared by four of the styles.
     */
    private static final float[] BLUE_MOON = {0.42F, 0.62F, 1.0F};

    private static final Style MEADOW = new Style(
            new float[]{0.02F, 0.05F, 0.14F}, new float[]{0.10F, 0.20F, 0.36F}, new float[]{0.8F, 0.9F, 1.0F},
            0.85F, 0F, new float[][]{{0.2F, 0.9F, 0.6F}, {0.2F, 0.7F, 0.9F}, {0.5F, 0.4F, 0.9F}},
            new Vec3(-0.45, 0.7, 0.30), 0.55F, BLUE_MOON, 0.65F, 0.8F);

    private static final Style DUNES = new Style(
            new float[]{0.03F, 0.05F, 0.13F}, new float[]{0.18F, 0.20F, 0.30F}, new float[]{0.85F, 0.9F, 1.0F},
            0.80F, 0F, new float[][]{{1.0F, 0.6F, 0.3F}, {0.9F, 0.4F, 0.6F}, {0.6F, 0.3F, 0.8F}},
            new Vec3(0.55, 0.6, -0.35), 0.75F, BLUE_MOON, 0.80F, 0.8F);

    private static final Style TUNDRA = new Style(
            new float[]{0.02F, 0.06F, 0.13F}, new float[]{0.10F, 0.22F, 0.32F}, new float[]{0.85F, 0.95F, 1.0F},
            0.75F, 0.9F, new float[][]{{0.15F, 1.0F, 0.55F}, {0.2F, 0.8F, 0.8F}, {0.7F, 0.35F, 0.95F}},
            new Vec3(0.2, 0.8, 0.5), 0.30F, BLUE_MOON, 0.60F, 0.7F);

    private static final Style HIGHLANDS = new Style(
            new float[]{0.02F, 0.04F, 0.12F}, new float[]{0.12F, 0.15F, 0.30F}, new float[]{0.90F, 0.9F, 1.0F},
            0.80F, 0.5F, new float[][]{{0.4F, 0.9F, 0.7F}, {0.4F, 0.6F, 1.0F}, {0.9F, 0.4F, 0.9F}},
            new Vec3(-0.30, 0.65, -0.60), 0.50F, BLUE_MOON, 0.65F, 0.8F);

    /**
     * This is the only style with its own moon colour and zero moonlight.
     */
    private static final Style WASTE = new Style(
            new float[]{0.06F, 0.02F, 0.04F}, new float[]{0.26F, 0.10F, 0.10F}, new float[]{1.00F, 0.85F, 0.8F},
            0.6F, 0F, new float[][]{{1.0F, 0.25F, 0.2F}, {0.9F, 0.4F, 0.2F}, {0.6F, 0.15F, 0.4F}},
            new Vec3(0.4, 0.45, 0.6), 0.45F, new float[]{1.0F, 0.5F, 0.4F}, 0F, 0.35F);

    static Style of(Landscape l) {
        // A switch expression over the enum with no default compiles only while every constant has
        // a case, so a new landscape must be given a style here.
        return switch (l) {
            case MEADOW -> MEADOW;
            case DUNES -> DUNES;
            case TUNDRA -> TUNDRA;
            case HIGHLANDS -> HIGHLANDS;
            case WASTE -> WASTE;
        };
    }

    /** int RGB (0x00RRGGBB) from a float colour. */
    static int rgb(float[] c) {
        // Components are expected in 0..1 and are truncated, not rounded; for example {1.0, 0.5,
        // 0.25} gives 255, 127 and 63, which packs to 0xFF7F3F.
        return ((int) (c[0] * 255) << 16) | ((int) (c[1] * 255) << 8) | (int) (c[2] * 255);
    }
}
