// Stand-in for Minecraft 1.20.1's RandomSource (net.minecraft.util): java.util.Random underneath.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
	/** nextDouble, nextFloat, nextInt(bound) */
	double m_188500_();
	float m_188501_();
	int m_188503_(int bound);

	/** create */
	static RandomSource m_216327_() { return new Simple(new Random()); }

	/** The one implementation. */
	final class Simple implements RandomSource {
		private final Random r;

		Simple(Random r) { this.r = r; }

		public double m_188500_() { return r.nextDouble(); }
		public float m_188501_() { return r.nextFloat(); }
		public int m_188503_(int bound) { return r.nextInt(bound); }
	}
}
