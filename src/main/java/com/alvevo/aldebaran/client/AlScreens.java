/*
 * Opens the landscape settings menu on a server request, runs client setup, and registers the
 * mod's particle providers and domain dimension effects. The setup step registers animations and
 * binds a cinema cue that drives ClientDomain.preSky. NightScreen paints a fixed, seeded twinkling
 * starfield with a gold title and framed cards. SceneryScreen lays out one card per landscape and
 * records which card is under the cursor while it renders. A left click then stores that card's
 * index and sends it straight to the server through AlNet.act.
 */
package com.alvevo.aldebaran.client;

import com.alvevo.aldebaran.AlNet;
import com.alvevo.aldebaran.AldebaranMod;
import com.alvevo.aldebaran.Landscape;
import com.alvevo.authcore.cinema.client.CinemaClient;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/** Screens and the client-side registrations that need the {@code Dist.CLIENT} bus. */
public final class AlScreens {

    private AlScreens() {}

    // ────────────────────────────────────────────────────────────────────────────
    // Menu dispatch
    // ────────────────────────────────────────────────────────────────────────────

    /** Opens the menu for {@code m.kind()}, unless a screen is already open. */
    public static void open(AlNet.OpenMenu m) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91080_ != null) return;
        // Only kind 1 opens a screen; any other kind is ignored here.
        if (m.kind() == 1) mc.m_91152_(new SceneryScreen(m));
    }

    // ────────────────────────────────────────────────────────────────────────────
    // Client mod bus — setup, particle providers + dimension effects
    // ────────────────────────────────────────────────────────────────────────────

    @Mod.EventBusSubscriber(modid = "reauthaldebaran", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class Setup {

        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // enqueueWork defers the animation registration to the main thread instead of the
            // parallel setup thread.
            event.enqueueWork(AlAnimation::register);
            // Missing payload fields fall back to to=1, dur=20, hold=60, so a cue carrying only
            // {"to":0.5} becomes preSky(0.5, 20, 60).
            CinemaClient.on("reauthaldebaran:presky", d -> ClientDomain.preSky(
                    d.has("to") ? d.get("to").getAsFloat() : 1f,
                    d.has("dur") ? d.get("dur").getAsInt() : 20,
                    d.has("hold") ? d.get("hold").getAsInt() : 60));
        }

        @SubscribeEvent
        public static void onParticles(RegisterParticleProvidersEvent event) {
            // Each provider ignores the particle options and builds the particle from position,
            // velocity and the registered sprite set.
            event.registerSpriteSet(AldebaranMod.SPARK.get(),
                    sprites -> (t, level, x, y, z, vx, vy, vz) ->
                            new AlParry.Spark(level, x, y, z, vx, vy, vz, sprites));
            event.registerSpriteSet(AldebaranMod.GLINT.get(),
                    sprites -> (t, level, x, y, z, vx, vy, vz) ->
                            new AlParry.Glint(level, x, y, z, vx, vy, vz, sprites));
        }

        @SubscribeEvent
        public static void onEffects(RegisterDimensionSpecialEffectsEvent event) {
            event.register(ResourceLocation.m_135820_("reauthaldebaran:domain"), new DomainEffects());
        }
    }

    // ────────────────────────────────────────────────────────────────────────────
    // Shared twinkling starfield backdrop
    // ────────────────────────────────────────────────────────────────────────────

    private static final int GOLD = 0xE8B84A;
    private static final int PALE = 0xC8D4F0;
    private static final int DIM = 0x8090B0;

    private abstract static class NightScreen extends Screen {
        private final float[][] stars;
        protected int age;

        NightScreen(Component title) {
            super(title);
            // The fixed seed gives every night screen the same sky. Each star holds an x fraction,
            // a y fraction, a speed from 0.5 to 2.0 and a phase from 0 to about 2π.
            Random r = new Random(1042);
            stars = new float[140][];
            for (int i = 0; i < stars.length; i++)
                stars[i] = new float[]{r.nextFloat(), r.nextFloat(),
                        0.5f + r.nextFloat() * 1.5f, r.nextFloat() * 6.28f};
        }

        @Override
        public void m_86600_() { age++; }

        @Override
        public void m_280273_(GuiGraphics g) {
            g.m_280024_(0, 0, f_96543_, f_96544_, 0xF0040A1C, 0xF0122640);
            // Adding the partial tick keeps the twinkle moving smoothly between ticks.
            float t = age + Minecraft.m_91087_().m_91296_();
            for (float[] s : stars) {
                int x = (int) (s[0] * f_96543_);
                // Scaling by 0.85 keeps stars out of the bottom 15% of the screen.
                int y = (int) (s[1] * f_96544_ * 0.85f);
                // Alpha swings between 0 and 0.7; at the peak it becomes (int)(0.7*255) = 178 in
                // the top byte.
                float a = 0.35f + 0.35f * Mth.m_14031_(t * 0.06f * s[2] + s[3]);
                // Only stars faster than 1.6 are drawn 2 px; that is about 27% of the 0.5–2.0
                // range.
                int size = s[2] > 1.6f ? 2 : 1;
                g.m_280509_(x, y, x + size, y + size, ((int) (a * 255) << 24) | 0xDCE6FF);
            }
            // far ground silhouette
            g.m_280024_(0, f_96544_ - f_96544_ / 3, f_96543_, f_96544_, 0x00000000, 0x403A5A88);
        }

        @Override
        public boolean m_7043_() { return false; }

        /** Draws the gilt title centred at {@code y}. */
        protected void title(GuiGraphics g, int y) {
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(f_96543_ / 2f, y, 0);
            g.m_280168_().m_85841_(1.8f, 1.8f, 1f);
            g.m_280653_(f_96547_, f_96539_, 0, 0, GOLD);
            g.m_280168_().m_85849_();
            int w = 60;
            // The rule fades from a transparent gold at each end to opaque gold at the centre,
            // 120 px across, a column at a time: a gradient fill blends only from top to bottom.
            for (int i = 0; i < w; i++) {
                // Alpha runs from 0xFF*1/60 = 4 at the outer end to 255 beside the centre. The
                // second fill mirrors the first, so i=29 gives 127 on both sides.
                int c = (0xFF * (i + 1) / w) << 24 | GOLD;
                g.m_280509_(f_96543_ / 2 - w + i, y + 18, f_96543_ / 2 - w + i + 1, y + 19, c);
                g.m_280509_(f_96543_ / 2 + w - 1 - i, y + 18, f_96543_ / 2 + w - i, y + 19, c);
            }
        }

        /** Thin bright-corner frame around a card. */
        protected static void frame(GuiGraphics g, int x0, int y0, int x1, int y1, int colour) {
            g.m_280509_(x0, y0, x1, y0 + 1, colour);
            g.m_280509_(x0, y1 - 1, x1, y1, colour);
            g.m_280509_(x0, y0, x0 + 1, y1, colour);
            g.m_280509_(x1 - 1, y0, x1, y1, colour);
            // The gold accents are opaque 5 px brackets on the top-left and bottom-right corners
            // only.
            int c = 0xFF000000 | GOLD;
            int k = 5;
            g.m_280509_(x0, y0, x0 + k, y0 + 1, c); g.m_280509_(x0, y0, x0 + 1, y0 + k, c);
            g.m_280509_(x1 - k, y1 - 1, x1, y1, c); g.m_280509_(x1 - 1, y1 - k, x1, y1, c);
        }
    }

    // ────────────────────────────────────────────────────────────────────────────
    // Settings — the five landscapes
    // ────────────────────────────────────────────────────────────────────────────

    private static final class SceneryScreen extends NightScreen {

        /**
         * Ordinal of the selected landscape, starting from the one the server sent.
         */
        private int chosen;
        /**
         * -1 means no card is under the cursor; render rewrites this every frame, and clicks read
         * it.
         */
        private int hovered = -1;

        /** Ground colour per card, in Landscape order. */
        private static final int[] GROUND = {
                0xFF5E6E34, 0xFFC9A46A, 0xFFE4ECF4, 0xFF4E6A38, 0xFF4A3A30
        };

        SceneryScreen(AlNet.OpenMenu menu) {
            super(Component.m_237115_("reauthaldebaran.gui.settings"));
            chosen = menu.landscape();
        }

        /**
         * Card width is capped at 96. For example, width 480 gives (480-40)/5-8 = 80.
         */
        private int cardW() { return Math.min(96, (f_96543_ - 40) / 5 - 8); }
        private int cardX(int i) {
            // Centres the row of five cards with 8 px gaps: w=80 gives total 432 and a first card
            // at x=(480-432)/2 = 24.
            int w = cardW(), gap = 8, total = 5 * w + 4 * gap;
            return (f_96543_ - total) / 2 + i * (w + gap);
        }
        private int cardY() { return f_96544_ / 2 - 40; }

        @Override
        public void m_88315_(GuiGraphics g, int mx, int my, float partial) {
            m_280273_(g);
            title(g, cardY() - 42);
            // Reset before the loop so the hover clears once the cursor leaves every card.
            hovered = -1;
            // Height is 1.15 times width, so w=80 gives h=92.
            int w = cardW(), h = (int) (w * 1.15f);
            for (Landscape l : Landscape.values()) {
                int i = l.ordinal();
                int x = cardX(i), y = cardY();
                // The hit box reaches 16 px below the card so the name label also counts as the
                // card.
                boolean over = mx >= x && mx < x + w && my >= y && my < y + h + 16;
                if (over) hovered = i;
                int lift = over ? -3 : 0;
                preview(g, l, x, y + lift, w, h);
                frame(g, x - 1, y + lift - 1, x + w + 1, y + lift + h + 1,
                        i == chosen ? 0xFF000000 | GOLD : over ? 0xC0C8D4F0 : 0x60607090);
                var name = Component.m_237115_(l.key());
                g.m_280653_(f_96547_, name, x + w / 2, y + h + 6 + lift,
                        i == chosen ? GOLD : over ? 0xFFFFFF : PALE);
                if (i == chosen)
                    g.m_280137_(f_96547_, "\u2726", x + w / 2, y + lift + 4, GOLD);
            }
            g.m_280653_(f_96547_, Component.m_237115_("reauthaldebaran.gui.settings.hint"),
                    f_96543_ / 2, cardY() + h + 30, DIM);
            // The base class draws any child widgets on top of the cards.
            super.m_88315_(g, mx, my, partial);
        }

        /** A miniature of one landscape: sky blend, a starfield, a silhouette ridge, ground. */
        private void preview(GuiGraphics g, Landscape l, int x, int y, int w, int h) {
            Style s = Style.of(l);
            g.m_280024_(x, y, x + w, y + h,
                    0xFF000000 | Style.rgb(s.zenith()), 0xFF000000 | Style.rgb(s.horizon()));

            // a few stars
            Random r = new Random(7 + l.ordinal());
            // The reseeded Random repeats the same star positions every frame; only their
            // brightness changes over time.
            float t = age + Minecraft.m_91087_().m_91296_();
            for (int k = 0; k < 26; k++) {
                // Preview stars stay in the top 60% of the card, above the ground line.
                int sx = x + r.nextInt(w), sy = y + r.nextInt((int) (h * 0.6f));
                float a = 0.45f + 0.4f * Mth.m_14031_(t * 0.08f + k);
                g.m_280509_(sx, sy, sx + 1, sy + 1, ((int) (a * 255) << 24) | 0xE4ECFF);
            }

            // ground: one relief pass, drawn column by column
            int base = y + (int) (h * 0.66f);
            // The ground baseline sits at 66% of the height, and each column's top rises by
            // relief*h above it. For example, the HIGHLANDS peak of 0.33 on h=92 lifts about 30
            // px.
            for (int cx = 0; cx < w; cx++) {
                float f = (float) cx / w;
                int top = base - (int) (relief(l, f) * h);
                g.m_280509_(x + cx, top, x + cx + 1, y + h, GROUND[l.ordinal()]);
                // A 1 px translucent white line traces the ridge top.
                g.m_280509_(x + cx, top, x + cx + 1, top + 1, 0x60FFFFFF);
            }
            // shade over the ground
            g.m_280024_(x, base - 4, x + w, y + h, 0x00000000, 0x50000000);
        }

        /** Relief height per landscape — the distinct silhouette of each. */
        private static float relief(Landscape l, float f) {
            // The phase spans one full turn, 0 to about 2π, across the card width.
            float phase = f * 6.2832f;
            return switch (l) {
                case MEADOW -> 0.02f + 0.015f * Mth.m_14031_(phase * 1.3f + 1f);
                // The exponent 1.6 sharpens the crests; heights stay between 0.03 and 0.15.
                case DUNES -> 0.03f + 0.12f * (float) Math.pow(Math.abs(Mth.m_14031_(phase * 1.2f + 0.4f)), 1.6);
                case TUNDRA -> 0.03f + 0.04f * Math.abs(Mth.m_14031_(phase * 2.2f));
                case HIGHLANDS -> {
                    float s = Math.abs(Mth.m_14031_(phase * 1.7f + 0.8f));
                    yield 0.05f + 0.28f * (float) Math.pow(s, 2.4);
                }
                case WASTE -> {
                    // WASTE splits the card into 14 strips. Strips 0, 3, 6, 9 and 12 get a jagged
                    // fast sine; the rest stay flat at 0.02+0.1*0.15 = 0.035.
                    int shard = (int) (f * 14);
                    yield 0.02f + 0.1f * (shard % 3 == 0 ? Math.abs(Mth.m_14031_(phase * 7)) : 0.15f);
                }
            };
        }

        @Override
        public boolean m_6375_(double mx, double my, int button) {
            // Uses the hover from the last rendered frame; button 0 is the left button.
            if (button == 0 && hovered >= 0) {
                chosen = hovered;
                // Sends the new choice to the server right away; SET_LANDSCAPE carries the landscape
                // index.
                AlNet.act(AlNet.SET_LANDSCAPE, chosen);
                return true;
            }
            // Any other click, or one with no card hovered, gets the default screen handling.
            return super.m_6375_(mx, my, button);
        }
    }
}
