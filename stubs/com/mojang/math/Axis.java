// Stand-in for Minecraft 1.20.1's Axis (com.mojang.math): rotations about an axis, as joml quaternions.
package com.mojang.math;

import org.joml.Quaternionf;
import org.joml.Vector3f;

@FunctionalInterface
public interface Axis {
	/** XP: about +x */
	Axis f_252529_ = a -> new Quaternionf().rotationX(a);
	/** YP: about +y */
	Axis f_252436_ = a -> new Quaternionf().rotationY(a);

	/** of: about the given axis */
	static Axis m_253057_(Vector3f axis) {
		// Copied; Minecraft's keeps the caller's vector.
		Vector3f v = new Vector3f(axis);
		return a -> new Quaternionf().rotationAxis(a, v);
	}

	/** rotation (radians) */
	Quaternionf m_252961_(float radians);

	/** rotationDegrees */
	default Quaternionf m_252977_(float degrees) {
		return m_252961_(degrees * ((float) Math.PI / 180f));
	}
}
