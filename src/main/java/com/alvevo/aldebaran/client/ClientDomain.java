package com.alvevo.aldebaran.client;

import com.alvevo.aldebaran.AlNet;
import com.alvevo.aldebaran.Landscape;
import com.alvevo.aldebaran.Side;
import com.alvevo.authcore.client.fx.CoreFx;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Client-side mirror of the server's domain table. Tracks the opening schedule, the loop and
 * veil state, and resolves which domain the camera is inside, fresh every frame.
 */
public final class ClientDomain {

    // ── Opening schedule (ticks) ─────────────────────────────────────────────────
    public static final float OPEN_DELAY = 0.00f;  // instant: the domain rises the moment it is cast
    /**
     * With OPEN_DELAY at zero, a domain's open progress ramps over these 50 ticks from cast.
     */
    public static final float OPEN_TICKS = 50f;    // then the dome deploys
    /** Close schedule: dissolve back to the ground. */
    public static final float CLOSE_TICKS = 30f;

    // ── Mirrored domain table ────────────────────────────────────────────────────
    public static final class Dom {
        public UUID owner;
        public double x, y, z;
        public float radius;
        public Landscape landscape = Landscape.MEADOW;
        public Side side = Side.VICTIM;
        /**
         * Local tick count, not server time; age() and open() measure from it.
         */
        float birth;        // ticks at which it began this cycle
        boolean active = true;
        float endedAt;      // ticks at which it closed
        /**
         * Lets a close start from a partial open, so a dome that is still rising shrinks smoothly
         * instead of jumping.
         */
        float openAtEnd;    // open progress when it began closing
    }

    /**
     * Keyed by owner, so each owner has at most one mirrored domain.
     */
    private static final Map<UUID, Dom> DOMS = new HashMap<>();
    private static int ticks;

    // ── Loop / side effects ──────────────────────────────────────────────────────
    /** Ticks left in the loop cut, and its full length. */
    static int cutLeft, cutTotal;
    /** Ticks left for the loop text, and its full length. */
    static int textLeft, textTotal;
    /** Loop count shown by the text. */
    static int loopCount;
    /** Reset count carried by the cast message. */
    static int ownerResets;
    /** True while the released text is the one showing. */
    static boolean releasedText;
    /** Remember flag from the server; reset when a domain closes. */
    static boolean remember = true;
    /** Current side from the server — screen treatments key on this. */
    static int sideNow;
    /** Resolve value from the server. */
    static float resolve = 0.75f;
    /** The side-change glitch flash, ticks left. */
    static int glitchLeft;
    /** Ghost path to draw, or null. */
    static Ghost ghost;
    static boolean skyByCoreFx;
    static int veilUntil;
    static int veilTotal;
    static boolean veilDraw;
    private static float preFrom;
    private static float preTo;
    private static int preAt;

    static final class Ghost {
        final float[] x, y, z, yaw; final int n; final int start;
        Ghost(AlNet.GhostMsg m, int start) {
            x = m.x(); y = m.y(); z = m.z(); yaw = m.yaw(); n = m.x().length;
            this.start = start;
        }
    }

    private static int preDur = 1;
    private static int preUntil;
    static Landscape lastLandscape = Landscape.MEADOW;

    /** Eases the pre-sky level to {@code to} over {@code dur} ticks and holds it for {@code hold}. */
    public static void preSky(float to, int dur, int hold) {
        // Starts from the current level so a new cue blends from where the last one is, without a
        // jump.
        preFrom = preSkyNow(0f);
        preTo = to;
        preAt = ticks;
        // At least 1 so the ease in preSkyNow never divides by zero.
        preDur = Math.max(1, dur);
        // The hold counts from the start; if dur is longer than hold, the level fades as soon as
        // the ease ends.
        preUntil = ticks + Math.max(dur, hold);
    }

    /** Current pre-sky level; fades out over 20 ticks once the hold ends. */
    static float preSkyNow(float partial) {
        float t = ticks + partial;
        // Twenty ticks after the hold, the level is exactly zero.
        if (t > preUntil + 20) return 0f;
        float k = Mth.m_14036_((t - preAt) / preDur, 0f, 1f);
        // Smoothstep ease: halfway through the duration k=0.5, which still gives 0.5.
        float v = Mth.m_14179_(k * k * (3f - 2f * k), preFrom, preTo);
        // Linear fade-out; 10 ticks after the hold the level is halved.
        if (t > preUntil) v *= 1f - (t - preUntil) / 20f;
        return v;
    }

    /** Starts a veil of {@code |t|} ticks; a positive {@code t} is drawn. Closes a death screen. */
    public static void onVeil(int t) {
        // The sign carries whether to draw; the length is its absolute value.
        veilDraw = t > 0;
        t = Math.abs(t);
        if (Minecraft.m_91087_().f_91080_ instanceof DeathScreen) Minecraft.m_91087_().m_91152_(null);
        veilUntil = ticks + t;
        // At least 1 so a zero-length veil is never used as a divisor.
        veilTotal = Math.max(1, t);
    }

    public static boolean veilActive() { return ticks < veilUntil; }

    // ── Marked entity ────────────────────────────────────────────────────────────
    /** The currently marked entity id, or -1. */
    static int markEntity = -1;
    static int markUntil;

    // ── Scratch state recomputed per frame for the effects ───────────────────────
    private static Dom current;
    private static float strength;
    private static float lastFrame = Float.NaN;

    private ClientDomain() {}

    public static void onDomain(AlNet.DomainMsg m) {
        // A repeated message updates the same entry instead of adding a second one.
        Dom d = DOMS.computeIfAbsent(m.owner(), k -> new Dom());
        d.owner = m.owner();
        d.x = m.x(); d.y = m.y(); d.z = m.z();
        d.radius = m.radius();
        d.landscape = Landscape.of(m.landscape());
        d.side = Side.of(m.side());
        lastLandscape = d.landscape;
        if (m.active()) {
            // Age already elapsed in the wire ticks, so a domain streamed mid-life opens to the
            // right point rather than popping in.
            d.birth = ticks - Math.max(0, m.now() - m.start());
            // A domain reopened after closing starts a fresh cycle; openAtEnd is reset because it
            // only serves a close.
            if (!d.active) d.openAtEnd = 0f;
            d.active = true;
        } else if (d.active) {
            // Must be read while d.active is still true, so open() uses the rising curve.
            d.openAtEnd = open(d, ticks);
            d.endedAt = ticks;
            d.active = false;
            DomainSky.clearMeteors();
            ghost = null;
            remember = true;
        }
    }

    public static void onLoop(AlNet.LoopMsg m) {
        switch (m.kind()) {
            case AlNet.RESET_OWNER -> {
                // The cast: CoreFx rewinds the stars; if it can't, a short cut covers the moment.
                float[] moon = Style.of(current != null ? current.landscape : lastLandscape).moon();
                boolean stars = CoreFx.starRewind(34, Style.rgb(moon), 0.45f);
                // A cut of 0 means none: CoreFx handled the stars, so no cut is needed.
                cutLeft = cutTotal = stars ? 0 : 14;
                ownerResets = m.count(); loopCount = m.count();
                textTotal = 50; textLeft = 50; releasedText = false;
            }
            case AlNet.WITNESS -> {
                CoreFx.flash(0xFFFFFF, 0.25f, 6);   // a quick white flash
                cutTotal = 6; cutLeft = 6;
            }
            case AlNet.TARGET_LOOP -> {
                cutTotal = 22; cutLeft = 22;
                loopCount = m.count();
                textTotal = 60; textLeft = 60;
                releasedText = false;
            }
            case AlNet.RELEASED -> { loopCount = 0; textTotal = 70; textLeft = 70; releasedText = true; }
        }
    }

    public static void onSide(AlNet.SideMsg m) {
        // The glitch plays only on the change from side 0 to side 1, not on repeats or other
        // changes.
        if (sideNow == 0 && m.side() == 1) {
            glitchLeft = 40;
            CoreFx.aberration(1f, 40);   // aberration for the length of the glitch
        }
        sideNow = m.side();
        remember = m.remember();
        resolve = m.resolve();
    }

    public static void onGhost(AlNet.GhostMsg m) {
        // An empty path clears the ghost rather than storing one with no points.
        ghost = m.x().length == 0 ? null : new Ghost(m, ticks);
    }

    public static void onMark(AlNet.MarkMsg m) {
        markEntity = m.entity();
        markUntil = ticks + m.ticks();
        CoreFx.zoomBlur(0.25f, 10);
    }

    public static boolean markActive() { return markUntil > ticks; }

    // ── Tick + per-frame resolve ─────────────────────────────────────────────────

    static void tick() {
        ticks++;
        if (cutLeft > 0) cutLeft--;
        if (textLeft > 0) textLeft--;
        if (glitchLeft > 0) glitchLeft--;
        Iterator<Dom> it = DOMS.values().iterator();
        while (it.hasNext()) {
            Dom d = it.next();
            // Closed domains are kept 5 ticks past the close ramp (35 ticks in all) before
            // removal, so the fade ends first.
            if (!d.active && ticks - d.endedAt > OPEN_DELAY + CLOSE_TICKS + 5) it.remove();
        }
        // Frame results depend on ticks; clearing forces update to run again.
        lastFrame = Float.NaN; // recompute on the next read
    }

    static void clear() {
        DOMS.clear();
        current = null;
        strength = 0f;
        textLeft = cutLeft = loopCount = ownerResets = 0;
        ghost = null;
        remember = true;
        markUntil = 0;
        glitchLeft = 0; veilUntil = 0;
        skyByCoreFx = false;
        preUntil = 0; preFrom = 0f; preTo = 0f;
    }

    /**
     * Open progress [0..1]: 0 through {@link #OPEN_DELAY}, ramping to 1 across {@link #OPEN_TICKS}.
     * Closing ramps back down. Smoothstep so the rise has an ease.
     */
    private static float open(Dom d, float t) {
        if (d.active) {
            float p = Mth.m_14036_((t - d.birth - OPEN_DELAY) / OPEN_TICKS, 0f, 1f);
            return ease(p);
        }
        float p = Mth.m_14036_((t - d.endedAt) / CLOSE_TICKS, 0f, 1f);
        // Scales the close from the open level when closing began; it reaches 0 after 30 ticks.
        return d.openAtEnd * (1f - ease(p));
    }

    private static float ease(float x) { return x * x * (3f - 2f * x); }

    private static void update(float partial) {
        float key = ticks + partial;
        // Several calls per frame with the same time share one resolve.
        if (key == lastFrame) return;
        lastFrame = key;
        current = null;
        strength = 0f;
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        // Outside this mod's namespace, nothing resolves and strength stays 0.
        if (level == null || !level.m_46472_().m_135782_().m_135827_().equals("reauthaldebaran")) return;
        var cam = Minecraft.m_91087_().f_91063_.m_109153_();
        // With no ready camera, the world origin is used for the nearest-domain search.
        Vec3 p = cam != null && cam.m_90593_() ? cam.m_90583_() : Vec3.f_82478_;
        // Which landscape is this dimension?
        Landscape here = landscapeOf(level.m_46472_().m_135782_().m_135815_());
        double best = Double.MAX_VALUE;
        for (Dom d : DOMS.values()) {
            // Only domains of this dimension's landscape count; the nearest by horizontal distance
            // wins, height is ignored.
            if (d.landscape != here) continue;
            double dx = p.f_82479_ - d.x, dz = p.f_82481_ - d.z;
            double dist = dx * dx + dz * dz;
            if (dist < best) { best = dist; current = d; }
        }
        if (current == null) {
            // Inside the domain dimension but no domain mirrored yet — use a fully open shell.
            Dom shell = new Dom(); shell.landscape = here; shell.birth = -1000f;
            current = shell; strength = 1f; return;
        }
        // A floor of 1e-4 stays below the 0.0005 cutoff in current(), so a fully closed dome reads
        // as none.
        strength = Math.max(1e-4f, open(current, key));
    }

    private static Landscape landscapeOf(String path) {
        for (Landscape l : Landscape.values()) if (l.name().equalsIgnoreCase(path)) return l;
        // A path that matches no landscape falls back to MEADOW.
        return Landscape.MEADOW;
    }

    /** The domain the camera is inside (null outside), post-fade. */
    public static Dom current(float partial) { update(partial); return strength > 0.0005f ? current : null; }

    /** Overall domain presence at the camera, 0..1. */
    public static float strength(float partial) { update(partial); return strength; }

    /** How long {@code d} has existed this cycle, in ticks. */
    public static float age(Dom d, float partial) { return ticks + partial - d.birth; }

    public static int ticks() { return ticks; }
    public static boolean isMine(Dom d) {
        var lp = Minecraft.m_91087_().f_91074_;
        return lp != null && d != null && lp.m_20148_().equals(d.owner);
    }
}
