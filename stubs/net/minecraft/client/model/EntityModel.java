// Stand-in for Minecraft 1.20.1's EntityModel (net.minecraft.client.model): the base of the entity models.
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> {
	protected EntityModel() {}
}
