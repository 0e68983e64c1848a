// Stand-in for Minecraft 1.20.1's Camera (net.minecraft.client): sits at the eyes of the entity it follows.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
	private Entity entity;

	/** Host: follow this entity (null: none). */
	public void setup(Entity entity) { this.entity = entity; }

	/** getPosition: the followed entity's eyes */
	public Vec3 m_90583_() { return entity == null ? Vec3.f_82478_ : entity.m_146892_(); }

	/** isInitialized */
	public boolean m_90593_() { return entity != null; }
}
