// Stand-in for Minecraft 1.20.1's PoseStack (com.mojang.blaze3d.vertex): a real stack of joml matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
	private final Deque<Pose> stack = new ArrayDeque<>();

	public PoseStack() { stack.addLast(new Pose(new Matrix4f())); }

	/** translate */
	public void m_252880_(float x, float y, float z) { stack.getLast().pose.translate(x, y, z); }

	/** scale */
	public void m_85841_(float x, float y, float z) { stack.getLast().pose.scale(x, y, z); }

	/** mulPose */
	public void m_252781_(Quaternionf q) { stack.getLast().pose.rotate(q); }

	/** pushPose */
	public void m_85836_() { stack.addLast(new Pose(new Matrix4f(stack.getLast().pose))); }

	/** popPose */
	public void m_85849_() { stack.removeLast(); }

	/** last */
	public Pose m_85850_() { return stack.getLast(); }

	/** Host: how many poses are pushed (1 when balanced). */
	public int depth() { return stack.size(); }

	/**
	 * A pose has no normal matrix here; Minecraft's keeps one for each pose.
	 */
	public static final class Pose {
		private final Matrix4f pose;

		Pose(Matrix4f pose) { this.pose = pose; }

		/** pose */
		public Matrix4f m_252922_() { return pose; }
	}
}
