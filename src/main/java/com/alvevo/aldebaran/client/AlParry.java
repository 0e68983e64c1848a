package com.alvevo.aldebaran.client;

import com.alvevo.aldebaran.AlNet;
import com.alvevo.aldebaran.AldebaranMod;
import com.alvevo.authcore.client.fx.CoreFx;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/** Client side of the parry: glints at the attacker's hand during the
 *  wind-up, the parry press window (sent through AlNet.parry), and the
 *  spark and clash effects. */
public final class AlParry {

    /**
     * An attacker value of -1 means no window is open. Any negative value stops both tick and use.
     */
    private static int attacker = -1, start, windUp, tries;
    private static boolean flared;
    // ticks of gathering glints, and ticks the window stays open past the wind-up
    private static final int GATHER = 2, LATE = 3;

    private AlParry() {}

    public static void start(int attackerId, int windUpTicks) {
        // The start time comes from the ClientDomain tick counter, and every age is measured
        // against it, so the window's length is independent of the frame rate.
        attacker = attackerId; start = ClientDomain.ticks();
        windUp = windUpTicks; tries = 0; flared = false;
    }

    private static Vec3 hand(LivingEntity a) {
        // This converts degrees to radians using the body yaw, so the point follows the torso
        // rather than the head.
        float yaw = a.f_20883_ * 0.017453292F;
        Vec3 fwd = new Vec3(-Mth.m_14031_(yaw), 0, Mth.m_14089_(yaw));
        Vec3 right = new Vec3(-Mth.m_14089_(yaw), 0, -Mth.m_14031_(yaw));
        // The point sits 1.3 blocks up, 0.38 to the side and 0.4 forward of the feet.
        return a.m_20182_().m_82520_(0, 1.3, 0).m_82549_(right.m_82490_(0.38)).m_82549_(fwd.m_82490_(0.4));
    }

    /** Wind-up glints: first drawn inward to the hand, then one flare and a
     *  small trickle until the window closes. */
    static void tick() {
        if (attacker < 0) return;
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        // Clearing the window when no level is loaded stops a stale attacker id from being
        // resolved in the next world.
        if (level == null) { attacker = -1; return; }
        Entity raw = level.m_6815_(attacker);
        int age = ClientDomain.ticks() - start;
        // Example: with a windUp of 10 the window closes once the age passes 13 (10 + LATE). A
        // missing or non-living attacker also closes it.
        if (!(raw instanceof LivingEntity a) || age > windUp + LATE) { attacker = -1; return; }
        RandomSource r = level.f_46441_;
        Vec3 hand = hand(a);
        if (age < GATHER) {
            for (int i = 0; i < 2; i++) {
                Vec3 p = hand.m_82520_((r.m_188500_() - 0.5) * 1.2,
                        (r.m_188500_() - 0.5) * 1.0, (r.m_188500_() - 0.5) * 1.2);
                // Each glint moves 18% of the way back toward the hand per unit of velocity, so
                // the glints gather inward.
                Vec3 v = hand.m_82546_(p).m_82490_(0.18);
                level.m_7106_(AldebaranMod.GLINT.get(), p.f_82479_, p.f_82480_, p.f_82481_,
                        v.f_82479_, v.f_82480_, v.f_82481_);
            }
        } else {
            // a larger burst the first time, fewer afterwards
            int bloom = flared ? 3 : 10;
            // Set after choosing the count, so that only the first tick past GATHER produces the
            // 10-glint bloom.
            flared = true;
            for (int i = 0; i < bloom; i++)
                level.m_7106_(AldebaranMod.GLINT.get(), hand.f_82479_, hand.f_82480_, hand.f_82481_,
                        (r.m_188500_() - 0.5) * 0.18, (r.m_188500_() - 0.5) * 0.18, (r.m_188500_() - 0.5) * 0.18);
        }
    }

    /** Try the parry now. True if a window is open and a try was sent; at
     *  most three tries per window. */
    static boolean use() {
        // The try limit is reset only by start(), so it applies per attack rather than per tick.
        if (attacker < 0 || tries >= 3) return false;
        // This uses the same closing bound as tick, so a press is accepted exactly while the
        // glints are still showing.
        if (ClientDomain.ticks() - start > windUp + LATE) return false;
        tries++;
        AlNet.parry(attacker);
        return true;
    }

    /** Contact particles: a few small puffs without a weapon, otherwise a
     *  spray of sparks along the given direction and a flash. */
    public static void sparks(double x, double y, double z, float dx, float dy, float dz, boolean weapon) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;
        RandomSource r = level.f_46441_;
        if (!weapon) {
            for (int i = 0; i < 5; i++)
                level.m_7106_(ParticleTypes.f_123759_, x, y, z,
                        (r.m_188500_() - 0.5) * 0.05, 0.02, (r.m_188500_() - 0.5) * 0.05);
            return;
        }
        // The direction is normalized, so only its direction matters. A zero vector would give NaN
        // velocities.
        Vec3 out = new Vec3(dx, dy, dz).m_82541_();
        for (int i = 0; i < 16; i++) {
            // Each ember flies 0.25 to 0.55 along the direction, plus a sideways jitter of up to
            // ±0.225 and an upward jitter of up to 0.3.
            Vec3 ember = out.m_82490_(0.25 + r.m_188500_() * 0.3)
                    .m_82520_((r.m_188500_() - 0.5) * 0.45, r.m_188500_() * 0.3, (r.m_188500_() - 0.5) * 0.45);
            level.m_7106_(AldebaranMod.SPARK.get(), x, y, z, ember.f_82479_, ember.f_82480_, ember.f_82481_);
        }
        level.m_7106_(ParticleTypes.f_123747_, x, y, z, 0, 0, 0);
    }

    public static void clash(double x, double y, double z, boolean weapon) {
        Vec3 at = new Vec3(x, y, z);
        if (weapon) {
            CoreFx.flash(0xFFE27A, 0.35f, 4);
            CoreFx.impact(1, 1, at);
            CoreFx.basic(8, 1f, 0, 0, 0, 0.5f, at, 10);
            // A random roll between 0 and π varies the second burst from one clash to the next.
            CoreFx.basic(6, 0.7f, 0, 0, (float) (Math.random() * Math.PI), 0, at, 6);
            CoreFx.speedLines(0.5f, 0xFFD23A, 6);
        } else {
            // without a weapon: a short white flash and aberration only
            CoreFx.flash(0xFFFFFF, 0.3f, 4);
            CoreFx.aberration(0.6f, 8);
        }
    }

    /** Short-lived full-bright glint that fades out over its life. */
    public static final class Glint extends TextureSheetParticle {
        private final SpriteSet sprites;

        public Glint(ClientLevel level, double x, double y, double z,
                     double vx, double vy, double vz, SpriteSet sprites) {
            super(level, x, y, z, vx, vy, vz);
            this.sprites = sprites;
            f_107215_ = vx; f_107216_ = vy; f_107217_ = vz;
            // The glint lives 6 to 9 ticks and uses no gravity.
            f_107225_ = 6 + f_107223_.m_188503_(4);
            f_107226_ = 0f; f_172258_ = 0.82f;
            f_107663_ = 0.035f + f_107223_.m_188501_() * 0.03f;
            f_107227_ = 0.78f; f_107228_ = 0.88f; f_107229_ = 1f; f_107230_ = 0.9f;
            f_107219_ = false;
            m_108339_(sprites);
        }

        @Override public void m_5989_() {
            super.m_5989_();
            // Alpha falls linearly from 0.9 to 0 over the glint's life; for example, at age 3 of 6
            // it is 0.45.
            f_107230_ = 0.9f * (1f - (float) f_107224_ / f_107225_);
            m_108339_(sprites);
        }

        /**
         * This packed light value means full block and sky light, so the particle stays bright in
         * darkness.
         */
        @Override protected int m_6355_(float pt) { return 15728880; }
        @Override public ParticleRenderType m_7556_() { return ParticleRenderType.f_107431_; }
    }

    /** Full-bright spark that falls, shrinks and slows over its life and
     *  dies on touching the ground. */
    public static final class Spark extends TextureSheetParticle {
        private final SpriteSet sprites;
        private final float size0;

        public Spark(ClientLevel level, double x, double y, double z,
                     double vx, double vy, double vz, SpriteSet sprites) {
            super(level, x, y, z, vx, vy, vz);
            this.sprites = sprites;
            f_107215_ = vx; f_107216_ = vy; f_107217_ = vz;
            f_107225_ = 9 + f_107223_.m_188503_(3);
            f_107226_ = 0.95f; f_172258_ = 0.999f;
            size0 = 0.06f + f_107223_.m_188501_() * 0.05f;
            f_107663_ = size0;
            f_107230_ = 0.6f;
            // random warm tint between orange-gold and pale yellow
            float g = f_107223_.m_188501_();
            f_107227_ = 1f; f_107228_ = 0.75f + 0.2f * g; f_107229_ = 0.45f + 0.3f * g;
            f_107219_ = true;
            m_108339_(sprites);
        }

        @Override public void m_5989_() {
            super.m_5989_();
            float t = (float) f_107224_ / f_107225_;
            // shrink and lose horizontal speed faster toward the end of life
            float k = 1f - t * t;
            f_107215_ *= k; f_107217_ *= k;
            f_107663_ = size0 * k;
            // Touching the ground removes the spark at once, because it has collision enabled.
            if (f_107218_) m_107274_();
            m_108339_(sprites);
        }

        @Override protected int m_6355_(float pt) { return 15728880; }
        @Override public ParticleRenderType m_7556_() { return ParticleRenderType.f_107431_; }
    }
}
