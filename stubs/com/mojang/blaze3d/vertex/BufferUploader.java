// Stand-in for Minecraft 1.20.1's BufferUploader (com.mojang.blaze3d.vertex): plain, nothing is uploaded.
package com.mojang.blaze3d.vertex;

/**
 * Nothing is uploaded or drawn here, unlike Minecraft's BufferUploader.
 */
public class BufferUploader {
	/** drawWithShader (plain) */
	public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {}
}
