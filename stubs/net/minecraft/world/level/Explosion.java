// Stand-in for Minecraft 1.20.1's Explosion (net.minecraft.world.level): where it went off (nothing explodes here).
package net.minecraft.world.level;

import net.minecraft.world.phys.Vec3;

public class Explosion {
	private final Vec3 position;

	public Explosion(Level level, double x, double y, double z) { position = new Vec3(x, y, z); }

	/** Forge: getPosition */
	public Vec3 getPosition() { return position; }
}
