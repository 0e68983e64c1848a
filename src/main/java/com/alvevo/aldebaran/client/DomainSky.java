package com.alvevo.aldebaran.client;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * The domain's night sky.
 *
 * <p>A gradient {@link Style dome} from the landscape's horizon colour to its zenith colour,
 * a glow along the horizon, an optional aurora, three depth layers of stars each spinning on
 * its own slow axis, soft coloured dust patches, and meteors streaking down across the sky.</p>
 *
 * <p>Everything is scaled by the domain's strength and dimmed by rain.</p>
 */
final class DomainSky {

    private DomainSky() {
    }

    /**
     * The radius of the sky sphere that every layer is drawn on, in the pose's units.
     */
    private static final float R = 100f;

    /** one depth layer of stars, kept as flat arrays so a thousand of them cost nothing */
    private static final class Layer {
        final int n;
        /** direction to the star … */
        final float[] dx, dy, dz;
        /** … and the two axes spanning the plane we face it on */
        final float[] ux, uy, uz, vx, vy, vz;
        final float[] size, lum, tint, phase;
        final Vector3f axis;
        final float speed;

        Layer(int n, Vector3f axis, float speed) {
            this.n = n;
            this.axis = axis;
            this.speed = speed;
            dx = new float[n];
            dy = new float[n];
            dz = new float[n];
            ux = new float[n];
            uy = new float[n];
            uz = new float[n];
            vx = new float[n];
            vy = new float[n];
            vz = new float[n];
            size = new float[n];
            lum = new float[n];
            tint = new float[n];
            phase = new float[n];
        }

        void set(int i, Vector3f dir, float s, float l, float t, float ph) {
            dir.normalize();
            /* axes of the plane a quad facing this star lies in */
            Vector3f up = Math.abs(dir.y) > 0.95f ? new Vector3f(1, 0, 0) : new Vector3f(0, 1, 0);
            Vector3f u = new Vector3f(dir).cross(up).normalize();
            // u and v are both perpendicular to the star direction, so the quad lies flat on the
            // sphere around it.
            Vector3f v = new Vector3f(dir).cross(u).normalize();
            dx[i] = dir.x;
            dy[i] = dir.y;
            dz[i] = dir.z;
            ux[i] = u.x;
            uy[i] = u.y;
            uz[i] = u.z;
            vx[i] = v.x;
            vy[i] = v.y;
            vz[i] = v.z;
            size[i] = s;
            lum[i] = l;
            tint[i] = t;
            phase[i] = ph;
        }
    }

    // ── coloured dust patches ──

    private record Blob(Vector3f dir, float radius, float stretch, float angle,
                        float r, float g, float b, float a) {
    }

    /**
     * Filled once by the static block and only read afterwards.
     */
    private static final Layer[] LAYERS = new Layer[3];
    private static final List<Blob> BLOBS = new ArrayList<>();

    /** normal of the plane the star band and the dust patches gather around */
    private static final Vector3f BAND = new Vector3f(0.35f, 0.8f, 0.5f).normalize();

    static {
        // A fixed seed keeps the star field and dust layout the same every time the class loads.
        Random r = new Random(0x412L);
        LAYERS[0] = new Layer(1500, new Vector3f(0.2f, 1f, 0.1f).normalize(), 0.0002f);
        LAYERS[1] = new Layer(1500, new Vector3f(0.3f, 1f, -0.2f).normalize(), 0.0004f);
        LAYERS[2] = new Layer(1100, new Vector3f(0.1f, 1f, 0.3f).normalize(), 0.0008f);
        for (int li = 0; li < LAYERS.length; li++) {
            Layer layer = LAYERS[li];
            /* the first part of each layer is packed into a band across the sky */
            int band = layer.n * 2 / 5;
            for (int i = 0; i < layer.n; i++) {
                Vector3f d;
                float s, l;
                if (i < band) {
                    d = randomDir(r);
                    /* thin the band: remove most of the component along the band's normal */
                    float k = d.dot(BAND);
                    d.sub(new Vector3f(BAND).mul(k * (0.8f + 0.18f * (float) r.nextGaussian() * 0.3f)));
                    s = 0.2f + r.nextFloat() * 0.22f;
                    l = 0.3f + r.nextFloat() * 0.55f;
                } else {
                    d = randomDir(r);
                    /* a few big bright ones, the rest small */
                    boolean big = r.nextFloat() < 0.035f;
                    s = big ? 0.55f + r.nextFloat() * 0.5f : 0.22f + r.nextFloat() * 0.3f;
                    l = big ? 0.9f + r.nextFloat() * 0.1f : 0.4f + r.nextFloat() * 0.55f;
                }
                // tint and phase are drawn from the same seeded sequence, so the whole sky is
                // identical on every run. Adding or reordering calls to r shifts every star after
                // it.
                layer.set(i, d, s, l, r.nextFloat(), r.nextFloat() * 6.2832f);
            }
        }
        /* dust colours */
        float[][] dust = {
                {0.45f, 0.35f, 0.90f},
                {0.90f, 0.40f, 0.70f},
                {0.30f, 0.60f, 1.00f},
                {0.80f, 0.60f, 0.40f},
        };
        for (int i = 0; i < 64; i++) {
            Vector3f d = randomDir(r);
            /* pull the patches in close to the star band */
            d.sub(new Vector3f(BAND).mul(d.dot(BAND) * 0.93f));
            float[] c = dust[r.nextInt(dust.length)];
            BLOBS.add(new Blob(d.normalize(), 10f + r.nextFloat() * 18f, 1.2f + r.nextFloat() * 1.6f,
                    r.nextFloat() * 6.2832f, c[0], c[1], c[2], 0.045f + r.nextFloat() * 0.07f));
        }
    }

    private static Vector3f randomDir(Random r) {
        // A uniform y paired with a uniform angle spreads directions evenly over the sphere rather
        // than crowding them at the poles.
        float y = r.nextFloat() * 2 - 1;
        float a = r.nextFloat() * 6.2832f;
        float q = Mth.m_14116_(1 - y * y);
        return new Vector3f(q * Mth.m_14089_(a), y, q * Mth.m_14031_(a));
    }

    // ── meteors ──

    private static final class Meteor {
        final Vector3f from, to;
        final float life;
        float age;

        Meteor(Vector3f from, Vector3f to, float life, float delay) {
            this.from = from;
            this.to = to;
            this.life = life;
            this.age = -delay;
        }
    }

    private static final List<Meteor> METEORS = new ArrayList<>();
    private static final Random FX = new Random();
    /**
     * Set once the opening burst has spawned; cleared again by clearMeteors.
     */
    private static boolean opened;

    /**
     * Resets the meteor list and the one-time opening burst, so the next domain gets its own
     * burst.
     */
    static void clearMeteors() {
        METEORS.clear();
        opened = false;
    }

    /**
     * Runs once per client tick, so each meteor ages by exactly one tick per call and its life is
     * measured in ticks.
     */
    static void tick(ClientDomain.Dom dom, float strength) {
        // Walks the list backwards so removing an entry does not shift the ones still to be
        // visited.
        for (int i = METEORS.size() - 1; i >= 0; i--) {
            Meteor m = METEORS.get(i);
            m.age++;
            // A meteor with a positive delay starts at a negative age and is only removed after it
            // has lived its full life past zero.
            if (m.age > m.life) METEORS.remove(i);
        }
        // Meteors already in flight still age and expire when there is no domain or it is weak;
        // only new spawning is held back.
        if (dom == null || strength < 0.4f) return;
        float age = ClientDomain.age(dom, 0);
        /* once the domain is 20 ticks old, a staggered burst of sixteen */
        if (!opened && age > 20) {
            opened = true;
            // The delays run from 0 to 37.5 ticks in steps of 2.5, so the sixteen spread over
            // about two seconds instead of all appearing at once.
            for (int i = 0; i < 16; i++) spawn(i * 2.5f);
        }
        // The random trickle is capped at four live meteors and scales with resolve, so at a
        // resolve of 0 none spawn this way.
        if (METEORS.size() < 4 && FX.nextFloat() < 0.012f * ClientDomain.resolve) spawn(0);
    }

    private static void spawn(float delay) {
        Vector3f from = randomDir(FX);
        // Forces the start point into the upper sky: the raised y is between 0.35 and 0.95 before
        // normalising, so no meteor begins below the horizon.
        from.y = 0.35f + Math.abs(from.y) * 0.6f;
        from.normalize();
        /* a sideways sweep as it falls */
        Vector3f side = new Vector3f(-from.z, 0, from.x).normalize();
        Vector3f to = new Vector3f(from).add(side.mul((FX.nextBoolean() ? 1 : -1) * (0.35f + FX.nextFloat() * 0.35f)))
                .add(0, -0.25f - FX.nextFloat() * 0.2f, 0).normalize();
        // Life is between 22 and 36 ticks, and the delay is added on top through the negative
        // starting age.
        METEORS.add(new Meteor(from, to, 22 + FX.nextFloat() * 14, delay));
    }

    // ── rendering ─────────────────────────────────────────────────────────

    static void render(PoseStack pose, float partial, ClientDomain.Dom dom, float strength) {
        Style style = Style.of(dom.landscape);
        Minecraft mc = Minecraft.m_91087_();
        /* rain dims the sky by up to 60% */
        float rain = mc.f_91073_ == null ? 0 : mc.f_91073_.m_46722_(partial);
        // Full rain removes 60% of the brightness, and the result is clamped to 0..1 for all later
        // alpha.
        float master = Mth.m_14036_(strength * (1 - rain * 0.6f), 0, 1);
        float time = ClientDomain.age(dom, partial);

        RenderSystem.setShader(GameRenderer::m_172811_);
        RenderSystem.setShaderColor(1, 1, 1, 1);
        RenderSystem.depthMask(false);
        RenderSystem.disableDepthTest();
        RenderSystem.disableCull();

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        dome(pose.m_85850_().m_252922_(), style, master);

        /* while the core effect draws the sky, only the dome is drawn here */
        if (ClientDomain.skyByCoreFx) {
            RenderSystem.enableCull();
            RenderSystem.enableDepthTest();
            RenderSystem.depthMask(true);
            RenderSystem.disableBlend();
            return;
        }

        /* additive from here */
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        horizonGlow(pose.m_85850_().m_252922_(), style, master);
        if (style.aurora() > 0.01f) aurora(pose.m_85850_().m_252922_(), style, master * style.aurora(), time);

        for (int li = 0; li < LAYERS.length; li++) {
            Layer layer = LAYERS[li];
            pose.m_85836_();
            // Each layer spins about its own axis at its own rate. The layer is pushed and popped
            // so the rotation does not leak into the next layer or the meteors.
            pose.m_252781_(Axis.m_253057_(layer.axis).m_252961_(time * layer.speed));
            // Dust patches are drawn inside the middle layer's rotation, so they turn with those
            // stars.
            if (li == 1) blobs(pose.m_85850_().m_252922_(), master);
            stars(pose.m_85850_().m_252922_(), layer, style, master, time);
            pose.m_85849_();
        }

        meteors(pose.m_85850_().m_252922_(), partial, master);

        RenderSystem.defaultBlendFunc();
        RenderSystem.enableCull();
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(true);
        RenderSystem.disableBlend();
    }

    /** one quad per star, facing the centre of the sky */
    private static void stars(Matrix4f m, Layer l, Style style, float master, float time) {
        BufferBuilder b = Tesselator.m_85913_().m_85915_();
        b.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        float[] tint = style.tint();
        for (int i = 0; i < l.n; i++) {
            /* slow twinkle, each star its own beat; brighter as resolve rises */
            float tw = 0.7f + 0.3f * Mth.m_14031_(time * (0.06f + l.tint[i] * 0.1f) + l.phase[i]);
            // Resolve scales brightness from 55% at 0 to 100% at 1.
            float a = l.lum[i] * tw * master * (0.55f + 0.45f * ClientDomain.resolve);
            if (ClientDomain.resolve < 0.4f) {
                /* low resolve adds a faster flicker */
                a *= 0.7f + 0.3f * Mth.m_14031_(time * 0.9f + l.phase[i] * 5f);
            }
            /* hard flicker while a glitch is running */
            if (ClientDomain.glitchLeft > 0) {
                a *= 0.35f + 0.65f * Math.abs(Mth.m_14031_(time * 2.7f + l.phase[i] * 9f));
            }
            // Stars that would be almost invisible are skipped to save vertices.
            if (a < 0.02f) continue;

            /* a little colour per star, blended halfway toward the style's tint */
            float t = l.tint[i];
            // Tints below 0.5 lean warm and those above lean cool; the final value is the midpoint
            // between that and the style tint.
            float r = Mth.m_14179_(0.5f, t < 0.5f ? 1.0f : 0.78f + 0.22f * (1 - t), tint[0]);
            float g = Mth.m_14179_(0.5f, t < 0.5f ? 0.88f + 0.12f * t * 2 : 0.88f, tint[1]);
            float bl = Mth.m_14179_(0.5f, t < 0.5f ? 0.74f + 0.26f * t * 2 : 1.0f, tint[2]);

            quad(b, m, l, i, l.size[i], r, g, bl, a);
            /* the big ones get a diffraction cross */
            if (l.size[i] > 0.5f) {
                cross(b, m, l, i, l.size[i] * 3.2f, r, g, bl, a * 0.35f);
            }
        }
        BufferUploader.m_231202_(b.m_231175_());
    }

    private static void quad(BufferBuilder b, Matrix4f m, Layer l, int i, float s, float r, float g, float bl, float a) {
        float cx = l.dx[i] * R, cy = l.dy[i] * R, cz = l.dz[i] * R;
        float ux = l.ux[i] * s, uy = l.uy[i] * s, uz = l.uz[i] * s;
        float vx = l.vx[i] * s, vy = l.vy[i] * s, vz = l.vz[i] * s;
        int ri = (int) (r * 255), gi = (int) (g * 255), bi = (int) (bl * 255);
        // Alpha is clamped before converting to a byte, because the multiplied factors can leave
        // it outside 0 to 1.
        int ai = (int) (Mth.m_14036_(a, 0, 1) * 255);
        b.m_252986_(m, cx - ux - vx, cy - uy - vy, cz - uz - vz).m_6122_(ri, gi, bi, ai).m_5752_();
        b.m_252986_(m, cx + ux - vx, cy + uy - vy, cz + uz - vz).m_6122_(ri, gi, bi, ai).m_5752_();
        b.m_252986_(m, cx + ux + vx, cy + uy + vy, cz + uz + vz).m_6122_(ri, gi, bi, ai).m_5752_();
        b.m_252986_(m, cx - ux + vx, cy - uy + vy, cz - uz + vz).m_6122_(ri, gi, bi, ai).m_5752_();
    }

    private static void cross(BufferBuilder b, Matrix4f m, Layer l, int i, float len, float r, float g, float bl, float a) {
        float cx = l.dx[i] * R, cy = l.dy[i] * R, cz = l.dz[i] * R;
        float w = 0.07f;
        int ri = (int) (r * 255), gi = (int) (g * 255), bi = (int) (bl * 255);
        int ai = (int) (Mth.m_14036_(a, 0, 1) * 255);
        for (int axis = 0; axis < 2; axis++) {
            float ax = axis == 0 ? l.ux[i] : l.vx[i];
            float ay = axis == 0 ? l.uy[i] : l.vy[i];
            float az = axis == 0 ? l.uz[i] : l.vz[i];
            float px = (axis == 0 ? l.vx[i] : l.ux[i]) * w;
            float py = (axis == 0 ? l.vy[i] : l.uy[i]) * w;
            float pz = (axis == 0 ? l.vz[i] : l.uz[i]) * w;
            /* tapering quad: bright centre, transparent ends */
            b.m_252986_(m, cx - ax * len - px, cy - ay * len - py, cz - az * len - pz).m_6122_(ri, gi, bi, 0).m_5752_();
            b.m_252986_(m, cx - px, cy - py, cz - pz).m_6122_(ri, gi, bi, ai).m_5752_();
            b.m_252986_(m, cx + px, cy + py, cz + pz).m_6122_(ri, gi, bi, ai).m_5752_();
            // Vertex order within each arm half keeps the quad's corners going round its edge
            // rather than crossing it.
            b.m_252986_(m, cx - ax * len + px, cy - ay * len + py, cz - az * len + pz).m_6122_(ri, gi, bi, 0).m_5752_();
            b.m_252986_(m, cx - px, cy - py, cz - pz).m_6122_(ri, gi, bi, ai).m_5752_();
            b.m_252986_(m, cx + ax * len - px, cy + ay * len - py, cz + az * len - pz).m_6122_(ri, gi, bi, 0).m_5752_();
            b.m_252986_(m, cx + ax * len + px, cy + ay * len + py, cz + az * len + pz).m_6122_(ri, gi, bi, 0).m_5752_();
            b.m_252986_(m, cx + px, cy + py, cz + pz).m_6122_(ri, gi, bi, ai).m_5752_();
        }
    }

    /** soft coloured patches, drawn with the middle star layer */
    private static void blobs(Matrix4f m, float master) {
        BufferBuilder b = Tesselator.m_85913_().m_85915_();
        b.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        final int seg = 12;
        for (Blob blob : BLOBS) {
            Vector3f d = blob.dir();
            Vector3f up = Math.abs(d.y) > 0.95f ? new Vector3f(1, 0, 0) : new Vector3f(0, 1, 0);
            Vector3f u = new Vector3f(d).cross(up).normalize();
            Vector3f v = new Vector3f(d).cross(u).normalize();
            float ca = Mth.m_14089_(blob.angle()), sa = Mth.m_14031_(blob.angle());

            float cx = d.x * R, cy = d.y * R, cz = d.z * R;
            int ri = (int) (blob.r() * 255), gi = (int) (blob.g() * 255), bi = (int) (blob.b() * 255);
            int ai = (int) (Mth.m_14036_(blob.a() * master, 0, 1) * 255);
            for (int s = 0; s < seg; s++) {
                float a0 = s * 6.2832f / seg, a1 = (s + 1) * 6.2832f / seg;
                // Rim points form an ellipse stretched along x and then rotated by the blob's
                // angle, in the blob's own plane.
                float[] p0 = rim(a0, blob, ca, sa), p1 = rim(a1, blob, ca, sa);
                // The centre takes the blob's alpha and the rim takes 0, so each patch fades out
                // radially.
                b.m_252986_(m, cx, cy, cz).m_6122_(ri, gi, bi, ai).m_5752_();
                b.m_252986_(m, cx + u.x * p0[0] + v.x * p0[1], cy + u.y * p0[0] + v.y * p0[1], cz + u.z * p0[0] + v.z * p0[1]).m_6122_(ri, gi, bi, 0).m_5752_();
                b.m_252986_(m, cx + u.x * p1[0] + v.x * p1[1], cy + u.y * p1[0] + v.y * p1[1], cz + u.z * p1[0] + v.z * p1[1]).m_6122_(ri, gi, bi, 0).m_5752_();
                /* the fourth vertex repeats the third, so each quad is a triangle */
                b.m_252986_(m, cx + u.x * p1[0] + v.x * p1[1], cy + u.y * p1[0] + v.y * p1[1], cz + u.z * p1[0] + v.z * p1[1]).m_6122_(ri, gi, bi, 0).m_5752_();
            }
        }
        BufferUploader.m_231202_(b.m_231175_());
    }

    private static float[] rim(float a, Blob blob, float ca, float sa) {
        float x = Mth.m_14089_(a) * blob.radius() * blob.stretch();
        float y = Mth.m_14031_(a) * blob.radius();
        return new float[]{x * ca - y * sa, x * sa + y * ca};
    }

    /**
     * The sky itself: a dome of quad rings shading from the horizon colour to the zenith
     * colour.
     */
    private static void dome(Matrix4f m, Style style, float master) {
        float[] h = style.horizon(), z = style.zenith();
        BufferBuilder b = Tesselator.m_85913_().m_85915_();
        b.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        final int seg = 32, rings = 8;
        /* below the horizon too, in the horizon colour — looking anywhere must not hit a hole */
        for (int r = 0; r < rings; r++) {
            // Elevation runs from -0.2 to 1.0 in eight steps of 0.15. The rings below zero are
            // clamped to k = 0, the plain horizon colour.
            float e0 = -0.2f + 1.2f * r / rings;
            float e1 = -0.2f + 1.2f * (r + 1) / rings;
            /* eased so the colour moves toward the zenith colour quickly above the horizon */
            float k0 = (float) Math.pow(Mth.m_14036_(e0, 0, 1), 0.45);
            float k1 = (float) Math.pow(Mth.m_14036_(e1, 0, 1), 0.45);
            float[] c0 = {Mth.m_14179_(k0, h[0], z[0]), Mth.m_14179_(k0, h[1], z[1]), Mth.m_14179_(k0, h[2], z[2])};
            float[] c1 = {Mth.m_14179_(k1, h[0], z[0]), Mth.m_14179_(k1, h[1], z[1]), Mth.m_14179_(k1, h[2], z[2])};
            for (int i = 0; i < seg; i++) {
                float a0 = i * 6.2832f / seg, a1 = (i + 1) * 6.2832f / seg;
                put(b, m, a0, e0, c0, master);
                put(b, m, a1, e0, c0, master);
                put(b, m, a1, e1, c1, master);
                put(b, m, a0, e1, c1, master);
            }
        }
        BufferUploader.m_231202_(b.m_231175_());
    }

    /** a brightened horizon-coloured band, fading out upward */
    private static void horizonGlow(Matrix4f m, Style style, float master) {
        float[] h = style.horizon();
        BufferBuilder b = Tesselator.m_85913_().m_85915_();
        b.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        final int seg = 48;
        float lowY = -4f, topY = 42f;
        // Horizon colours are brightened by 2.6 and capped at 1, so the glow stays brighter than
        // the dome behind it.
        float cr = Math.min(1f, h[0] * 2.6f), cg = Math.min(1f, h[1] * 2.6f), cb = Math.min(1f, h[2] * 2.6f);
        for (int i = 0; i < seg; i++) {
            float a0 = i * 6.2832f / seg, a1 = (i + 1) * 6.2832f / seg;
            float x0 = Mth.m_14089_(a0) * R, z0 = Mth.m_14031_(a0) * R;
            float x1 = Mth.m_14089_(a1) * R, z1 = Mth.m_14031_(a1) * R;
            // Converting to an int and back quantises the glow alpha to 1/255 steps.
            int ba = (int) (master * 0.75f * 255);
            b.m_252986_(m, x0, lowY, z0).m_85950_(cr, cg, cb, ba / 255f).m_5752_();
            b.m_252986_(m, x1, lowY, z1).m_85950_(cr, cg, cb, ba / 255f).m_5752_();
            // The top edge is pulled in to 93% of the radius, which slants the band slightly
            // inward as it rises.
            b.m_252986_(m, x1 * 0.93f, topY, z1 * 0.93f).m_85950_(cr, cg, cb, 0f).m_5752_();
            b.m_252986_(m, x0 * 0.93f, topY, z0 * 0.93f).m_85950_(cr, cg, cb, 0f).m_5752_();
        }
        BufferUploader.m_231202_(b.m_231175_());
    }

    private static void put(BufferBuilder b, Matrix4f m, float az, float el, float[] c, float a) {
        // Elevation is mapped to an angle by multiplying by a quarter turn (1.5708), so el = 1
        // lands at the top of the sphere of radius R.
        float y = Mth.m_14031_(el * 1.5708f), q = Mth.m_14089_(el * 1.5708f);
        b.m_252986_(m, Mth.m_14089_(az) * q * R, y * R, Mth.m_14031_(az) * q * R)
                .m_85950_(c[0], c[1], c[2], Mth.m_14036_(a, 0, 1)).m_5752_();
    }

    /**
     * Three aurora ribbons, each an arc of strips whose edges wave in time, brightest in the
     * middle and gone at both ends. Colour runs through the style's three aurora colours from
     * the foot to the crown.
     */
    private static void aurora(Matrix4f m, Style style, float amount, float time) {
        BufferBuilder b = Tesselator.m_85913_().m_85915_();
        b.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        float[][] col = style.auroraColours();
        final int ribbons = 3, strips = 56;
        for (int rb = 0; rb < ribbons; rb++) {
            /* each ribbon its own band of azimuth and its own way of waving */
            float centre = 0.6f + rb * 2.1f;
            float span = 1.5f + 0.2f * rb;
            for (int i = 0; i < strips; i++) {
                float f0 = i / (float) strips, f1 = (i + 1) / (float) strips;
                // Ribbon centres sit 2.1 radians apart in azimuth and spans widen slightly per
                // ribbon, so the three ribbons do not line up.
                float a0 = centre + (f0 - 0.5f) * span, a1 = centre + (f1 - 0.5f) * span;
                float w0 = wave(a0, time, rb);
                float w1 = wave(a1, time, rb);
                /* the ribbon fades to nothing at its ends */
                float edge0 = (float) Math.sin(Math.PI * f0), edge1 = (float) Math.sin(Math.PI * f1);
                // The foot sits at elevation 0.14 and the crown about 0.28 to 0.38 higher, with
                // both edges moving with the wave.
                float lo0 = 0.14f + w0 * 0.05f, lo1 = 0.14f + w1 * 0.05f;
                float hi0 = lo0 + 0.28f + w0 * 0.1f, hi1 = lo1 + 0.28f + w1 * 0.1f;
                for (int band = 0; band < 2; band++) {
                    /* band 0 runs foot to middle, band 1 middle to crown */
                    float k0 = band == 0 ? 0f : 0.5f, k1 = band == 0 ? 0.5f : 1f;
                    float[] c0 = band == 0 ? col[0] : col[1], c1 = band == 0 ? col[1] : col[2];
                    // Alpha is 0.55 at the middle of the ribbon and 0 at the foot and crown, so it
                    // is brightest halfway up.
                    float aLo = band == 0 ? 0f : 0.55f, aHi = band == 0 ? 0.55f : 0f;
                    float y00 = Mth.m_14179_(k0, lo0, hi0), y01 = Mth.m_14179_(k1, lo0, hi0);
                    float y10 = Mth.m_14179_(k0, lo1, hi1), y11 = Mth.m_14179_(k1, lo1, hi1);
                    put(b, m, a0, y00, c0, aLo * edge0 * amount);
                    put(b, m, a1, y10, c0, aLo * edge1 * amount);
                    put(b, m, a1, y11, c1, aHi * edge1 * amount);
                    put(b, m, a0, y01, c1, aHi * edge0 * amount);
                }
            }
        }
        BufferUploader.m_231202_(b.m_231175_());
    }

    /** 0..1 wave of a ribbon's edge at the given azimuth */
    private static float wave(float az, float time, int rb) {
        // The result is 0.5 plus half the product of two terms, so it stays within 0 to 1. The two
        // terms drift in opposite directions over time, so the pattern does not simply slide.
        return 0.5f + 0.5f * Mth.m_14031_(az * 5 + time * 0.01f + rb * 1.7f) * Mth.m_14031_(az * 2.3f - time * 0.006f);
    }

    private static void meteors(Matrix4f m, float partial, float master) {
        if (METEORS.isEmpty()) return;
        BufferBuilder b = Tesselator.m_85913_().m_85915_();
        b.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        for (Meteor mt : METEORS) {
            float age = mt.age + partial;
            // Meteors still waiting out their delay are skipped rather than drawn at the start
            // point.
            if (age < 0) continue;
            // f is the fraction of life used. The sine fade rises from 0 to full at mid-life and
            // back to 0, so the streak neither pops in nor out.
            float f = age / mt.life;
            float fade = (float) Math.sin(Math.PI * Mth.m_14036_(f, 0, 1));
            /* a curved streak: the head travels, the tail is where it has been */
            final int seg = 10;
            Vector3f prev = null;
            for (int s = 0; s <= seg; s++) {
                // Each tail point trails the head by 0.018 of the path, so the ten segments cover
                // 0.18 of the track. Clamping keeps early tail points bunched at the start, where a
                // point on top of the one before draws no segment.
                float tf = Mth.m_14036_(f - s * 0.018f, 0, 1);
                // Points are pulled two units inside the sky radius so the streak is drawn in
                // front of the dome and stars.
                Vector3f p = new Vector3f(mt.from).lerp(mt.to, tf).normalize().mul(R - 2);
                if (prev != null && !prev.equals(p)) {
                    // Alpha falls linearly along the tail; a0 uses the previous point's index so
                    // adjacent segments share matching edge alpha.
                    float a0 = fade * master * (1 - (s - 1f) / seg);
                    float a1 = fade * master * (1 - s / (float) seg);
                    /* ribbon roughly facing us */
                    Vector3f dir = new Vector3f(prev).sub(p);
                    // The cross product with the position gives a width perpendicular both to the
                    // path and to the line of sight from the centre. The width tapers from 0.26 at
                    // the head to 0.04 at the tail end.
                    Vector3f side = new Vector3f(dir).cross(p).normalize().mul(0.22f * (1 - s / (float) seg) + 0.04f);
                    b.m_252986_(m, prev.x - side.x, prev.y - side.y, prev.z - side.z).m_85950_(1f, 0.95f, 0.85f, a0).m_5752_();
                    b.m_252986_(m, prev.x + side.x, prev.y + side.y, prev.z + side.z).m_85950_(1f, 0.95f, 0.85f, a0).m_5752_();
                    b.m_252986_(m, p.x + side.x, p.y + side.y, p.z + side.z).m_85950_(1f, 0.9f, 0.7f, a1).m_5752_();
                    b.m_252986_(m, p.x - side.x, p.y - side.y, p.z - side.z).m_85950_(1f, 0.9f, 0.7f, a1).m_5752_();
                }
                prev = p;
            }
        }
        BufferUploader.m_231202_(b.m_231175_());
    }
}
