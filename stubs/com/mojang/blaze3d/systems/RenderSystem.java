// Stand-in for Minecraft 1.20.1's RenderSystem (com.mojang.blaze3d.systems): plain, every state call is accepted.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import com.mojang.blaze3d.platform.GlStateManager;

import net.minecraft.client.renderer.ShaderInstance;

/**
 * Each body here is empty, unlike Minecraft's, where each call changes OpenGL render state.
 */
public class RenderSystem {
	public static void setShader(Supplier<ShaderInstance> shader) {}
	public static void setShaderColor(float r, float g, float b, float a) {}
	public static void enableBlend() {}
	public static void disableBlend() {}
	public static void blendFunc(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst) {}
	public static void defaultBlendFunc() {}
	public static void enableDepthTest() {}
	public static void disableDepthTest() {}
	public static void depthMask(boolean write) {}
	public static void enableCull() {}
	public static void disableCull() {}
}
