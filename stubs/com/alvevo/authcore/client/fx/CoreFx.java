// Plain stand-in for AuthCore's CoreFx (com.alvevo.authcore.client.fx): screen effects accepted and not drawn.
package com.alvevo.authcore.client.fx;

import net.minecraft.world.phys.Vec3;

/**
 * Screen effects. Plain: every call is accepted and draws nothing; the calls that ask whether
 * CoreFx took over the sky or the rewind answer false, so the mod draws its own.
 */
public final class CoreFx {
	/** A sustained effect, asked each frame to adjust the screen passes. */
	@FunctionalInterface
	public interface Sustained {
		void apply(float time, Frame screen, int passes);
	}

	/** The screen passes of one frame a sustained effect may adjust. */
	public static final class Frame {
		public float bloom;
		public float bloomRadius;

		public void addVignette(int rgb, float strength) {
		}
	}

	private CoreFx() {
	}

	/** Holds the star sky for this tick; false: CoreFx did not take the sky. */
	public static boolean starSkyHeld(String id, float strength, float resolve, float glitch, int zenith,
			int horizon, float density, float aurora, Vec3 shaft, float shaftStrength, int moon,
			float moonlight, float rim) {
		return false;
	}

	/** Rewinds the stars; false: CoreFx did not take the rewind. */
	public static boolean starRewind(int ticks, int rgb, float strength) {
		return false;
	}

	public static void sustain(String id, Sustained effect) {
	}

	public static void flash(int rgb, float strength, int ticks) {
	}

	public static void impact(int kind, int strength, Vec3 at) {
	}

	public static void basic(int count, float scale, float a, float b, float roll, float spread, Vec3 at, int ticks) {
	}

	public static void speedLines(float strength, int rgb, int ticks) {
	}

	public static void aberration(float strength, int ticks) {
	}

	public static void zoomBlur(float strength, int ticks) {
	}
}
