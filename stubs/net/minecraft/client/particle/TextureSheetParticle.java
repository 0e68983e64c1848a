// Stand-in for Minecraft 1.20.1's TextureSheetParticle (net.minecraft.client.particle): sprites are plain.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

/**
 * setSpriteFromAge does nothing here, while Minecraft picks the sprite for the particle's age.
 */
public abstract class TextureSheetParticle extends SingleQuadParticle {
	protected TextureSheetParticle(ClientLevel level, double x, double y, double z) { super(level, x, y, z); }

	protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
		super(level, x, y, z, xd, yd, zd);
	}

	/** setSpriteFromAge (plain) */
	public void m_108339_(SpriteSet sprites) {}
}
