// Stand-in for Minecraft 1.20.1's ParticleEngine (net.minecraft.client.particle): makes particles from the registered providers and ticks them.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraftforge.client.ForgeHooksClient;

public class ParticleEngine {
	/**
	 * Unlike Minecraft's cap of 16384 per render type, this list has no limit.
	 */
	private final List<Particle> live = new ArrayList<>();
	private final Map<ParticleType<?>, Integer> added = new HashMap<>();

	/** Builds a type's provider from its sprites (Forge's registerSpriteSet takes one). */
	@FunctionalInterface
	public interface SpriteParticleRegistration<T extends ParticleOptions> {
		ParticleProvider<T> create(SpriteSet sprites);
	}

	/** Host: counts the particle by type; a type with a provider gets a live particle. */
	@SuppressWarnings("unchecked")
	public <T extends ParticleOptions> void add(ClientLevel level, T options, double x, double y, double z,
			double xd, double yd, double zd) {
		ParticleType<?> type = options.m_6012_();
		added.merge(type, 1, Integer::sum);
		ParticleProvider<T> provider = (ParticleProvider<T>) ForgeHooksClient.particleProvider(type);
		if (provider == null) return;
		Particle p = provider.m_6966_(options, level, x, y, z, xd, yd, zd);
		if (p != null) live.add(p);
	}

	/** Host: one tick of every live particle; removed ones are dropped. */
	public void tick() {
		for (Particle p : new ArrayList<>(live)) p.m_5989_();
		live.removeIf(p -> !p.isAlive());
	}

	/** Host: drops every particle (a new level). */
	public void clear() { live.clear(); }

	/** Host: the live particles. */
	public List<Particle> live() { return live; }

	/** Host: how many particles of the type were added so far. */
	public int added(ParticleType<?> type) { return added.getOrDefault(type, 0); }
}
