package com.alvevo.aldebaran.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

import org.joml.Matrix3f;
import org.joml.Vector3f;

/**
 * Keyframed arm grip poses per clip: the grip point, the direction along
 * the held prop and the off-hand point, interpolated with a Catmull-Rom
 * spline, plus a two-bone reach solver for the arm.
 */
final class AlGrip {

    private AlGrip() {}

    /**
     * t is in seconds from the clip start; g is the grip point, d the unit prop direction, l the
     * off-hand point.
     */
    record Key(float t, Vector3f g, Vector3f d, Vector3f l) {}

    private static Key k(float t, float gx, float gy, float gz,
                         float dx, float dy, float dz,
                         float lx, float ly, float lz) {
        // Only the direction is normalized; the points keep their model units.
        return new Key(t, new Vector3f(gx, gy, gz),
                new Vector3f(dx, dy, dz).normalize(),
                new Vector3f(lx, ly, lz));
    }

    /** The carried pose the clips settle back to. */
    static final Vector3f REST_G = new Vector3f(-5.5f, 10.5f, -1.5f);
    static final Vector3f REST_D = new Vector3f(0f, 0.6f, -1f).normalize();
    static final Vector3f REST_L = new Vector3f(6f, 10f, -2f);

    private static final Map<String, Key[]> POSES = new HashMap<>();

    static {
        POSES.put("throat", new Key[]{
                k(0.00f, -5.5f, 10.5f, -1.5f, 0.0f, 0.6f, -1.0f, 6.0f, 10.0f, -2.0f),
                k(0.30f, -6.0f, 3.0f, -5.0f, 0.2f, -0.9f, -0.4f, 6.0f, 9.5f, -2.5f),
                k(0.55f, -4.5f, -0.6f, -5.0f, 1.0f, 0.08f, 0.15f, 5.5f, 9.0f, -3.0f),
                k(0.90f, -4.6f, -0.8f, -5.0f, 1.0f, 0.08f, 0.15f, 5.5f, 9.0f, -3.0f),
                k(1.02f, 2.5f, -0.2f, -5.2f, 1.0f, 0.10f, 0.25f, 5.5f, 9.5f, -2.5f),
                k(1.30f, 2.0f, 5.0f, -4.5f, 0.5f, 0.8f, -0.3f, 6.0f, 10.0f, -2.0f),
                k(1.60f, -1.0f, 8.5f, -4.0f, 0.0f, 1.0f, -0.3f, 6.0f, 10.0f, -2.0f),
        });
        POSES.put("predict_blow", new Key[]{
                k(0.00f, -5.5f, 10.5f, -1.5f, 0.0f, 0.6f, -1.0f, 6.0f, 10.0f, -2.0f),
                k(0.10f, -6.0f, -3.0f, -2.0f, -0.2f, -1.0f, 0.4f, 5.5f, 8.0f, -4.0f),
                k(0.30f, 1.0f, 5.0f, -6.0f, 0.5f, 0.6f, -0.6f, 6.0f, 9.0f, -2.5f),
                k(0.42f, 1.0f, 8.0f, -3.0f, 0.6f, 0.8f, 0.1f, 6.0f, 10.0f, -2.0f),
                k(0.70f, -5.5f, 10.5f, -1.5f, 0.0f, 0.6f, -1.0f, 6.0f, 10.0f, -2.0f),
        });
        POSES.put("predict_punch", new Key[]{
                k(0.00f, -5.5f, 10.5f, -1.5f, 0.0f, 0.6f, -1.0f, 6.0f, 10.0f, -2.0f),
                k(0.12f, -5.0f, 5.0f, 1.0f, 0.0f, 0.0f, -1.0f, 3.0f, 1.0f, -5.0f),
                k(0.30f, -2.0f, 1.0f, -8.0f, 0.0f, 0.0f, -1.0f, 3.0f, 1.0f, -5.0f),
                k(0.45f, -4.0f, 4.0f, -4.0f, 0.0f, 0.0f, -1.0f, 3.5f, 2.0f, -4.5f),
                k(0.70f, -5.5f, 10.5f, -1.5f, 0.0f, 0.6f, -1.0f, 6.0f, 10.0f, -2.0f),
        });
        POSES.put("predict_recoil", new Key[]{
                k(0.00f, 1.0f, 5.0f, -6.0f, 0.5f, 0.6f, -0.6f, 6.0f, 9.0f, -2.5f),
                k(0.12f, -6.5f, -2.0f, 1.0f, -0.3f, -1.0f, 0.5f, 4.0f, 3.0f, -4.0f),
                k(0.45f, -6.0f, 4.0f, -1.0f, -0.1f, -0.4f, -1.0f, 5.0f, 7.0f, -3.0f),
                k(0.75f, -5.5f, 10.5f, -1.5f, 0.0f, 0.6f, -1.0f, 6.0f, 10.0f, -2.0f),
        });
        // the recoil starting from the punch's end pose
        POSES.put("predict_recoil_bare", new Key[]{
                k(0.00f, -2.0f, 1.0f, -8.0f, 0.0f, 0.0f, -1.0f, 3.0f, 1.0f, -5.0f),
                k(0.12f, -6.0f, 2.0f, 1.5f, 0.0f, 0.0f, -1.0f, 4.0f, 3.0f, -4.0f),
                k(0.45f, -5.5f, 6.0f, -1.0f, 0.0f, 0.6f, -1.0f, 5.0f, 7.0f, -3.0f),
                k(0.75f, -5.5f, 10.5f, -1.5f, 0.0f, 0.6f, -1.0f, 6.0f, 10.0f, -2.0f),
        });
    }

    /**
     * Entity id mapped to {clip name, world game time at start as a Long}; sample casts the
     * second entry back.
     */
    private static final Map<Integer, Object[]> ACTIVE = new HashMap<>();

    /** Upper arm and forearm lengths used by the reach solver. */
    static final float UPPER = 4f;
    static final float FORE = 5.5f;

    /** Whether the clip has a grip pose. */
    static boolean has(String clip) {
        return POSES.containsKey(clip);
    }

    /** Starts the clip's grip, or clears it when the clip has none. */
    static void play(int playerId, String clip) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        if (!POSES.containsKey(clip)) {
            ACTIVE.remove(playerId);
            return;
        }
        // The start is stored in ticks; sample turns elapsed ticks into seconds.
        ACTIVE.put(playerId, new Object[]{clip, mc.f_91073_.m_46467_()});
    }

    static boolean active(Entity entity) {
        return ACTIVE.containsKey(entity.m_19879_());
    }

    /** The grip at the current time, or null once the clip has ended. */
    static Vector3f[] sample(Entity entity, float partial) {
        Object[] a = ACTIVE.get(entity.m_19879_());
        Minecraft mc = Minecraft.m_91087_();
        if (a == null || mc.f_91073_ == null) return null;
        Key[] pose = POSES.get(a[0]);
        // Elapsed seconds with partial tick, e.g. 30 ticks plus 0.5 gives 1.525 s.
        float t = (mc.f_91073_.m_46467_() - (Long) a[1] + partial) / 20f;
        // The last pose is held 0.5 s beyond the final key, then the entry is removed and null
        // returned.
        if (t > pose[pose.length - 1].t() + 0.5f) {
            ACTIVE.remove(entity.m_19879_());
            return null;
        }
        return at(pose, t);
    }

    private static Vector3f[] at(Key[] pose, float t) {
        int n = pose.length;
        // Before the first key or after the last key, copies of that key are returned, so callers
        // may change the vectors.
        if (t <= pose[0].t()) {
            return new Vector3f[]{new Vector3f(pose[0].g()),
                    new Vector3f(pose[0].d()), new Vector3f(pose[0].l())};
        }
        if (t >= pose[n - 1].t()) {
            return new Vector3f[]{new Vector3f(pose[n - 1].g()),
                    new Vector3f(pose[n - 1].d()),
                    new Vector3f(pose[n - 1].l())};
        }
        int i = 0;
        while (i + 2 < n && t > pose[i + 1].t()) i++;
        // At the ends the neighbour keys are clamped to the end keys.
        Key k0 = pose[Math.max(0, i - 1)];
        Key k1 = pose[i];
        Key k2 = pose[i + 1];
        Key k3 = pose[Math.min(n - 1, i + 2)];
        float span = k2.t() - k1.t();
        // Two keys with equal t give u = 0, not a division by zero.
        float u = span <= 0f ? 0f : (t - k1.t()) / span;
        Vector3f g = catmull(k0.g(), k1.g(), k2.g(), k3.g(), u);
        Vector3f d = catmull(k0.d(), k1.d(), k2.d(), k3.d(), u);
        Vector3f l = catmull(k0.l(), k1.l(), k2.l(), k3.l(), u);
        // A spline direction near zero length falls back to the next key's direction instead of
        // normalizing it.
        return new Vector3f[]{g, d.lengthSquared() < 1e-4f
                ? new Vector3f(k2.d()) : d.normalize(), l};
    }

    private static Vector3f catmull(Vector3f c0, Vector3f c1,
                                    Vector3f c2, Vector3f c3, float u) {
        float u2 = u * u;
        float u3 = u2 * u;
        return new Vector3f(
                0.5f * ((2f * c1.x) + (-c0.x + c2.x) * u
                        + (2f * c0.x - 5f * c1.x + 4f * c2.x - c3.x) * u2
                        + (-c0.x + 3f * c1.x - 3f * c2.x + c3.x) * u3),
                0.5f * ((2f * c1.y) + (-c0.y + c2.y) * u
                        + (2f * c0.y - 5f * c1.y + 4f * c2.y - c3.y) * u2
                        + (-c0.y + 3f * c1.y - 3f * c2.y + c3.y) * u3),
                0.5f * ((2f * c1.z) + (-c0.z + c2.z) * u
                        + (2f * c0.z - 5f * c1.z + 4f * c2.z - c3.z) * u2
                        + (-c0.z + 3f * c1.z - 3f * c2.z + c3.z) * u3));
    }

    /**
     * Two-bone solve from the shoulder toward the target, the elbow bent
     * toward the bias direction. Returns the upper arm's ZYX Euler angles
     * and the elbow bend (negative), all in radians.
     */
    static float[] reach(Vector3f shoulder, Vector3f target, Vector3f bias) {
        Vector3f U = new Vector3f(target).sub(shoulder);
        // The distance is clamped strictly between 1.5 and 9.5 for the 4 and 5.5 bones, so the
        // triangle always exists.
        float reach = Math.max(Math.abs(UPPER - FORE) + 0.01f, Math.min(UPPER + FORE - 0.01f, U.length()));
        // A target on the shoulder uses straight up as the reach direction.
        Vector3f uh = U.lengthSquared() < 1e-6f
                ? new Vector3f(0f, 1f, 0f) : new Vector3f(U).normalize();
        Vector3f t = new Vector3f(bias).sub(new Vector3f(uh)
                .mul(bias.dot(uh)));
        if (t.lengthSquared() < 1e-6f) {
            // A bias parallel to the reach falls back to +z taken off the reach axis.
            t.set(0f, 0f, 1f).sub(new Vector3f(uh).mul(uh.z));
        }
        t.normalize();
        // law of cosines for the angle at the shoulder
        float cos = (UPPER * UPPER + reach * reach - FORE * FORE) / (2f * UPPER * reach);
        float alpha = (float) Math.acos(Math.max(-1f, Math.min(1f, cos)));
        Vector3f elbow = new Vector3f(uh).mul((float) Math.cos(alpha))
                .add(new Vector3f(t).mul((float) Math.sin(alpha))).mul(UPPER);
        Vector3f hand = new Vector3f(uh).mul(reach);
        // the upper arm's frame: y along the upper arm, z against the
        // forearm's bend, x across both
        Vector3f y = new Vector3f(elbow).normalize();
        Vector3f f = new Vector3f(hand).sub(elbow).normalize();
        Vector3f z = new Vector3f(f).sub(new Vector3f(y).mul(f.dot(y)));
        // A straight arm has no bend plane, so the bias plane is used for z.
        z = z.lengthSquared() < 1e-6f ? new Vector3f(t).negate()
                : z.normalize().negate();
        Vector3f x = new Vector3f(y).cross(z).normalize();
        // Rebuilt from x and y, so the frame is orthonormal before the Euler angles are taken.
        z = new Vector3f(x).cross(y).normalize();
        Vector3f e = new Matrix3f(x, y, z).getEulerAnglesZYX(new Vector3f());
        // The elbow bend is the angle between the upper arm and the forearm, returned negative.
        float bend = -(float) Math.acos(Math.max(-1f, Math.min(1f, f.dot(y))));
        return new float[]{e.x, e.y, e.z, bend};
    }
}
