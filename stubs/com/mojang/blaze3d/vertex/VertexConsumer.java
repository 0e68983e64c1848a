// Stand-in for Minecraft 1.20.1's VertexConsumer (com.mojang.blaze3d.vertex): vertices are accepted, nothing is drawn.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public interface VertexConsumer {
	/** vertex, through the pose matrix */
	VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z);

	/** color (0..255) */
	VertexConsumer m_6122_(int r, int g, int b, int a);

	/** endVertex */
	void m_5752_();

	/** color (0..1) */
	default VertexConsumer m_85950_(float r, float g, float b, float a) {
		return m_6122_((int) (r * 255f), (int) (g * 255f), (int) (b * 255f), (int) (a * 255f));
	}
}
