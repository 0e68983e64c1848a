// Stand-in for Minecraft 1.20.1's EntityRenderer (net.minecraft.client.renderer.entity): the base of the renderers.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
	protected EntityRenderer() {}
}
