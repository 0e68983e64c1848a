// Stand-in for Minecraft 1.20.1's ParticleType (net.minecraft.core.particles): a kind of particle.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
	/** overrideLimiter: drawn even with particles turned down (not used here) */
	public ParticleType(boolean overrideLimiter) {}
}
