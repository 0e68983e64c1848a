// Stand-in for Minecraft 1.20.1's SoundEvents (net.minecraft.sounds): the vanilla sounds the mod uses.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
	private SoundEvents() {}

	/** SHIELD_BLOCK */
	public static final SoundEvent f_12346_ = SoundEvent.m_262824_(new ResourceLocation("item.shield.block"));
}
