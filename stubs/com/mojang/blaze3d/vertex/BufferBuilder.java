// Stand-in for Minecraft 1.20.1's BufferBuilder (com.mojang.blaze3d.vertex): draws nothing.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

/**
 * Vertices are thrown away here; Minecraft's BufferBuilder stores them.
 */
public class BufferBuilder implements VertexConsumer {
	/** begin */
	public void m_166779_(VertexFormat.Mode mode, VertexFormat format) { }

	/** end */
	public RenderedBuffer m_231175_() { return new RenderedBuffer(); }

	@Override public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) { return this; }
	@Override public VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }
	@Override public void m_5752_() { }

	/** What end() hands to BufferUploader. */
	public static final class RenderedBuffer {
		RenderedBuffer() { }
	}
}
