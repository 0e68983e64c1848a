// Plain stand-in for AuthCore's CoreFx (com.alvevo.authcore.client.fx): screen effects accepted and not drawn.
package com.alvevo.authcore.client.fx;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.phys.Vec3;

/**
 * Screen effects. Plain: every call is accepted and draws nothing; the calls that ask whether
 * CoreFx took over the sky or the rewind answer false, so the mod draws its own. Each call is
 * counted by name, so the host can tell what was asked.
 */
public final class CoreFx {
	private static final Map<String, Integer> ASKED = new HashMap<>();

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

	/** Host: how many times the call was made so far: its method name, or "sustain <id>". */
	public static synchronized int asked(String call) {
		return ASKED.getOrDefault(call, 0);
	}

	private static synchronized void ask(String call) {
		ASKED.merge(call, 1, Integer::sum);
	}

	/** Holds the star sky for this tick; false: CoreFx did not take the sky. */
	public static boolean starSkyHeld(String id, float strength, float resolve, float glitch, int zenith,
			int horizon, float density, float aurora, Vec3 shaft, float shaftStrength, int moon,
			float moonlight, float rim) {
		ask("starSkyHeld");
		return false;
	}

	/** Rewinds the stars; false: CoreFx did not take the rewind. */
	public static boolean starRewind(int ticks, int rgb, float strength) {
		ask("starRewind");
		return false;
	}

	public static void sustain(String id, Sustained effect) {
		ask("sustain " + id);
	}

	public static void flash(int rgb, float strength, int ticks) {
		ask("flash");
	}

	public static void impact(int kind, int strength, Vec3 at) {
		ask("impact");
	}

	public static void basic(int count, float scale, float a, float b, float roll, float spread, Vec3 at, int ticks) {
		ask("basic");
	}

	public static void speedLines(float strength, int rgb, int ticks) {
		ask("speedLines");
	}

	public static void aberration(float strength, int ticks) {
		ask("aberration");
	}

	public static void zoomBlur(float strength, int ticks) {
		ask("zoomBlur");
	}
}
