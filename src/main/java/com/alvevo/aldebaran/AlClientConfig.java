package com.alvevo.aldebaran;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Client-only preferences.
 */
public final class AlClientConfig {

    /** How the sky is painted: the heavy shader, a lighter one, or the plain sky. */
    public enum Shading {
        FULL,
        /** The same sky, but the cheaper half: no cold rim light, no glow. */
        LIGHT,
        OFF
    }

    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.EnumValue<Shading> SHADING;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        // The key "domainShading" is what the config file stores; renaming it drops every saved
        // choice back to FULL.
        SHADING = b.comment(
                "Domain shading. FULL: the whole sky (stars, aurora, shafts) plus moonlit land with cold rim light and glow.",
                "LIGHT: same sky, but no rim light on the land and no glow - much cheaper on weak GPUs.",
                "OFF: no shader at all, the plain sky is drawn with simple quads (the lightest)."
        ).defineEnum("domainShading", Shading.FULL);
        SPEC = b.build();
    }

    /** Which sky the client paints. FULL until the config has loaded. */
    public static Shading shading() {
        try {
            // Reading a config value before the client config file has loaded throws
            // IllegalStateException, so early callers such as the first render frames get the
            // default FULL instead of a crash.
            return SHADING.get();
        } catch (IllegalStateException notLoaded) {
            return Shading.FULL;
        }
    }

    private AlClientConfig() {
    }
}
