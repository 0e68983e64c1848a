// Stand-in for Minecraft 1.20.1's ParticleTypes (net.minecraft.core.particles): the vanilla types the mod uses.
package net.minecraft.core.particles;

public final class ParticleTypes {
	private ParticleTypes() {}

	/** FLASH, POOF, WHITE_ASH, SNOWFLAKE, a floating glow */
	public static final SimpleParticleType f_123747_ = new SimpleParticleType(false);
	public static final SimpleParticleType f_123759_ = new SimpleParticleType(false);
	public static final SimpleParticleType f_123790_ = new SimpleParticleType(false);
	public static final SimpleParticleType f_175821_ = new SimpleParticleType(false);
	public static final SimpleParticleType f_175827_ = new SimpleParticleType(false);
	/** FALLING_DUST */
	public static final ParticleType<BlockParticleOption> f_123814_ = new ParticleType<>(false);
}
