// Stand-in for Minecraft 1.20.1's RenderType (net.minecraft.client.renderer): a name and a texture, nothing set up.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
	private final String name;
	private final ResourceLocation texture;

	/**
	 * New instance per call; Minecraft caches them.
	 */
	protected RenderType(String name, ResourceLocation texture) {
		this.name = name;
		this.texture = texture;
	}

	/** entitySolid */
	public static RenderType m_110446_(ResourceLocation texture) { return new RenderType("entity_solid", texture); }

	/** entityTranslucent */
	public static RenderType m_110473_(ResourceLocation texture) { return new RenderType("entity_translucent", texture); }

	@Override public String toString() { return name + "[" + texture + "]"; }
}
