// Stand-in for Minecraft 1.20.1's EntityRenderDispatcher (net.minecraft.client.renderer.entity).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.ItemInHandRenderer;

public class EntityRenderDispatcher {
	/**
	 * Built here, while Minecraft's dispatcher receives it through its constructor.
	 */
	private final ItemInHandRenderer itemInHand = new ItemInHandRenderer();

	/** getItemInHandRenderer */
	public ItemInHandRenderer m_234586_() { return itemInHand; }
}
