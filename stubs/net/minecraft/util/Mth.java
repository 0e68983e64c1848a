// Stand-in for Minecraft 1.20.1's Mth (net.minecraft.util): plain maths.
package net.minecraft.util;

public final class Mth {
	private Mth() {}


	/** sin, cos */
	public static float m_14031_(float v) { return (float) Math.sin(v); }
	/**
	 * Exact Math.sin and Math.cos here, unlike Minecraft's Mth, which reads both from a slightly
	 * rounded lookup table.
	 */
	public static float m_14089_(float v) { return (float) Math.cos(v); }
	/** sqrt */
	public static float m_14116_(float v) { return (float) Math.sqrt(v); }
	/** clamp */
	public static float m_14036_(float v, float lo, float hi) { return v < lo ? lo : Math.min(v, hi); }
	/** floor, ceil */
	public static int m_14107_(double v) { return (int) Math.floor(v); }
	public static int m_14165_(double v) { return (int) Math.ceil(v); }
	/** lerp */
	public static float m_14179_(float delta, float start, float end) { return start + delta * (end - start); }
	/** randomBetween */
	public static float m_216267_(RandomSource r, float lo, float hi) { return r.m_188501_() * (hi - lo) + lo; }
}
