package com.alvevo.aldebaran;

import java.util.Arrays;

import net.minecraft.world.entity.Entity;

/**
 * One entity's recorded motion, sampled every {@code STEP} ticks, with per-sample flag bits.
 */
final class Track {
    /** Ticks per sample. */
    static final int STEP = 2;
    /** Flag bit: a swing. */
    static final int SWING = 0b01;
    /** Flag bit: a hurt event. */
    static final int HURT = 0b10;
    private static final int CAP = 6000; // maximum number of samples

    /** Sample arrays, grown on demand; the index is the sample's time. */
    float[] x = new float[64], y = new float[64], z = new float[64];
    float[] yaw = new float[64], pitch = new float[64];
    byte[] flags = new byte[64];
    int n;

    void putRaw(int index, double px, double py, double pz, float yRot, float xRot, int flags) {
        // Samples at or past CAP are dropped silently.
        if (index >= CAP) return;
        if (index >= x.length) grow(index + 1);
        // On the first sample, all earlier slots take this sample's pose so the track starts
        // without a gap.
        if (n == 0) for (int i = 0; i < index; i++) fill(i, (float) px, (float) py, (float) pz, yRot, xRot);
        // Slots between the last sample and this one repeat the previous sample's pose with flags
        // cleared.
        for (int i = n; i < index; i++) copy(i, i - 1);
        x[index] = (float) px; y[index] = (float) py; z[index] = (float) pz;
        yaw[index] = yRot; pitch[index] = xRot;
        this.flags[index] = (byte) flags;
        // A write below n overwrites in place without shrinking the track.
        n = Math.max(n, index + 1);
    }

    void put(int index, Entity e, int flag) {
        if (index >= CAP) return;
        if (index >= x.length) grow(index + 1);
        if (n == 0) for (int i = 0; i < index; i++) fill(i, (float) e.m_20185_(), (float) e.m_20186_(), (float) e.m_20189_(), e.m_146908_(), e.m_146909_());
        for (int i = n; i < index; i++) copy(i, i - 1); // fill any gap with the previous sample
        x[index] = (float) e.m_20185_(); y[index] = (float) e.m_20186_(); z[index] = (float) e.m_20189_();
        yaw[index] = e.m_146908_(); pitch[index] = e.m_146909_();
        flags[index] = (byte) flag;
        n = Math.max(n, index + 1);
    }

    private void fill(int i, float px, float py, float pz, float yRot, float xRot) {
        if (i >= x.length) grow(i + 1);
        x[i] = px; y[i] = py; z[i] = pz; yaw[i] = yRot; pitch[i] = xRot; flags[i] = 0;
    }

    private void copy(int to, int from) {
        if (from < 0) return;
        if (to >= x.length) grow(to + 1);
        x[to] = x[from]; y[to] = y[from]; z[to] = z[from]; yaw[to] = yaw[from]; pitch[to] = pitch[from]; flags[to] = 0;
    }

    private void grow(int min) {
        // Doubles the capacity, or grows straight to min if that is larger.
        int size = Math.max(min, x.length * 2);
        x = Arrays.copyOf(x, size); y = Arrays.copyOf(y, size); z = Arrays.copyOf(z, size);
        yaw = Arrays.copyOf(yaw, size); pitch = Arrays.copyOf(pitch, size); flags = Arrays.copyOf(flags, size);
    }

    /** The pose at a tick, linear between the two samples around it: {x,y,z,yaw,pitch}. */
    boolean at(int tick, double[] out) {
        int i = tick / STEP;
        if (n == 0 || i >= n) return false;
        // Example: tick 5 with STEP 2 gives sample 2 and f 0.5, halfway to sample 3.
        float f = (tick % STEP) / (float) STEP;
        // At the last sample, j equals i, so the position holds still.
        int j = Math.min(i + 1, n - 1);
        out[0] = x[i] + (x[j] - x[i]) * f;
        out[1] = y[i] + (y[j] - y[i]) * f;
        out[2] = z[i] + (z[j] - z[i]) * f;
        // Rotation is not interpolated; it takes the earlier sample's value.
        out[3] = yaw[i];
        out[4] = pitch[i];
        return true;
    }

    /** Flag bits over a tick window (clamped to the recording), folded by OR. */
    int flagsAround(int tick, int spread) {
        // Example: tick 10, spread 3 covers samples 3 to 6.
        int lo = Math.max(0, (tick - spread) / STEP);
        int hi = Math.min(n - 1, (tick + spread) / STEP);
        int out = 0;
        for (int i = lo; i <= hi; i++) out |= flags[i];
        return out;
    }

    /** Closest distance to a point over a sample range (clamped to the recording). */
    double closest(int from, int to, double px, double py, double pz) {
        // Returns Double.MAX_VALUE when the range holds no samples.
        double best = Double.MAX_VALUE;
        for (int i = Math.max(0, from); i <= Math.min(n - 1, to); i++) {
            double dx = x[i] - px, dy = y[i] - py, dz = z[i] - pz;
            best = Math.min(best, Math.sqrt(dx * dx + dy * dy + dz * dz));
        }
        return best;
    }
}
