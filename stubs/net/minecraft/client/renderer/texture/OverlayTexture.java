// Stand-in for Minecraft 1.20.1's OverlayTexture (net.minecraft.client.renderer.texture).
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
	/** NO_OVERLAY: overlay u 0, v 10 packed as u | v << 16 (no hurt or flash tint) */
	public static final int f_118083_ = 10 << 16;
}
