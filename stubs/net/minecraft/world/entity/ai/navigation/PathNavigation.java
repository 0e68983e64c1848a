// Stand-in for Minecraft 1.20.1's PathNavigation (net.minecraft.world.entity.ai.navigation): keeps where it was sent; nobody walks.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
	protected final Mob mob;
	private Vec3 target;

	public PathNavigation(Mob mob) { this.mob = mob; }

	/** moveTo: keeps the target */
	public boolean m_26519_(double x, double y, double z, double speed) {
		target = new Vec3(x, y, z);
		// Always true here; Minecraft returns false when no path is found.
		return true;
	}
	/** stop */
	public void m_26573_() { target = null; }
	/** Host: the kept target (null when stopped). */
	public Vec3 getTarget() { return target; }
}
