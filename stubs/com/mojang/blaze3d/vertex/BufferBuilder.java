// Stand-in for Minecraft 1.20.1's BufferBuilder (com.mojang.blaze3d.vertex): counts vertices, draws nothing.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public class BufferBuilder implements VertexConsumer {
	private int vertices;

	/** begin */
	public void m_166779_(VertexFormat.Mode mode, VertexFormat format) { vertices = 0; }

	/** end */
	public RenderedBuffer m_231175_() { return new RenderedBuffer(vertices); }

	@Override public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) { return this; }
	@Override public VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }
	@Override public void m_5752_() { vertices++; }

	/** What end() hands to BufferUploader. */
	public static final class RenderedBuffer {
		private final int vertices;

		RenderedBuffer(int vertices) { this.vertices = vertices; }

		/** Host: the vertices that were ended. */
		public int vertexCount() { return vertices; }
	}
}
