// Stand-in for Minecraft 1.20.1's ParticleRenderType (net.minecraft.client.particle): named kinds, drawing plain.
package net.minecraft.client.particle;

public interface ParticleRenderType {
	/** PARTICLE_SHEET_TRANSLUCENT */
	ParticleRenderType f_107431_ = new ParticleRenderType() {
		@Override public String toString() { return "PARTICLE_SHEET_TRANSLUCENT"; }
	};
}
