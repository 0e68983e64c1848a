// Stand-in for Minecraft 1.20.1's LightTexture (net.minecraft.client.renderer): plain, no lightmap texture.
package net.minecraft.client.renderer;

public class LightTexture {
	/** Packed full block and sky light. */
	public static final int FULL_BRIGHT = 15 << 20 | 15 << 4;
}
