// Stand-in for Forge 47's ExplosionEvent (net.minecraftforge.event.level): explosions (nothing posts them here).
package net.minecraftforge.event.level;

import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

public class ExplosionEvent extends Event {
	private final Level level;
	private final Explosion explosion;

	public ExplosionEvent(Level level, Explosion explosion) {
		this.level = level;
		this.explosion = explosion;
	}

	public Level getLevel() { return level; }
	public Explosion getExplosion() { return explosion; }

	public static class Detonate extends ExplosionEvent {
		/**
		 * Forge's Detonate also carries the affected entities, but this stub does not.
		 */
		public Detonate(Level level, Explosion explosion) { super(level, explosion); }
	}
}
