// Stand-in for Minecraft 1.20.1's EntityHitResult (net.minecraft.world.phys): the entity a ray hit, and where.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public class EntityHitResult {
	private final Entity entity;
	private final Vec3 location;

	public EntityHitResult(Entity entity, Vec3 location) {
		this.entity = entity;
		this.location = location;
	}

	/** getEntity */
	public Entity m_82443_() { return entity; }
}
