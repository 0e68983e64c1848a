// Stand-in for Minecraft 1.20.1's MobEffects (net.minecraft.world.effect): the vanilla effects the mod uses.
package net.minecraft.world.effect;

public final class MobEffects {
	private MobEffects() {}

	/** MOVEMENT_SLOWDOWN, JUMP, BLINDNESS, WEAKNESS, GLOWING */
	public static final MobEffect f_19597_ = new MobEffect("slowness");
	public static final MobEffect f_19603_ = new MobEffect("jump_boost");
	public static final MobEffect f_19610_ = new MobEffect("blindness");
	public static final MobEffect f_19613_ = new MobEffect("weakness");
	public static final MobEffect f_19619_ = new MobEffect("glowing");
}
