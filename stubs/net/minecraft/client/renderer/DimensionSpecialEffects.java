// Stand-in for Minecraft 1.20.1's DimensionSpecialEffects (net.minecraft.client.renderer), with Forge's IForgeDimensionSpecialEffects hooks.
package net.minecraft.client.renderer;

import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.extensions.IForgeDimensionSpecialEffects;

public abstract class DimensionSpecialEffects implements IForgeDimensionSpecialEffects {
	/**
	 * These settings are only stored here; Minecraft reads them through getters such as
	 * getCloudHeight, hasGround and skyType, which this stub lacks.
	 */
	private final float cloudLevel;
	private final boolean hasGround, forceBrightLightmap, constantAmbientLight;
	private final SkyType skyType;

	public DimensionSpecialEffects(float cloudLevel, boolean hasGround, SkyType skyType, boolean forceBrightLightmap,
			boolean constantAmbientLight) {
		this.cloudLevel = cloudLevel;
		this.hasGround = hasGround;
		this.skyType = skyType;
		this.forceBrightLightmap = forceBrightLightmap;
		this.constantAmbientLight = constantAmbientLight;
	}

	/** getBrightnessDependentFogColor */
	public abstract Vec3 m_5927_(Vec3 fogColor, float brightness);

	/** isFoggyAt */
	public abstract boolean m_5781_(int x, int y);

	public enum SkyType { NONE, NORMAL, END }
}
