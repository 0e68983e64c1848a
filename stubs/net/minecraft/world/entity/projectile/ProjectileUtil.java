// Stand-in for Minecraft 1.20.1's ProjectileUtil (net.minecraft.world.entity.projectile): the entity ray test.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
	private ProjectileUtil() {}

	/** getEntityHitResult: the nearest entity in the box whose own box the segment crosses; null if none */
	public static EntityHitResult m_37304_(Level level, Entity shooter, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter) {
		EntityHitResult best = null;
		double bestD = Double.MAX_VALUE;
		for (Entity e : level.m_6249_(shooter, box, filter)) {
			// Uses the exact box; Minecraft inflates it by the entity's pick radius.
			Optional<Vec3> hit = e.m_20191_().m_82371_(from, to);
			if (hit.isEmpty()) continue;
			double d = from.m_82557_(hit.get());
			if (d < bestD) {
				bestD = d;
				best = new EntityHitResult(e, hit.get());
			}
		}
		return best;
	}
}
