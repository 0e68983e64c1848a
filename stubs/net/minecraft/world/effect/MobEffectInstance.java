// Stand-in for Minecraft 1.20.1's MobEffectInstance (net.minecraft.world.effect): an effect with a duration that counts down.
package net.minecraft.world.effect;

public class MobEffectInstance {
	private final MobEffect effect;
	private int duration;
	private final int amplifier;
	private final boolean ambient, visible, showIcon;

	public MobEffectInstance(MobEffect effect, int duration) { this(effect, duration, 0); }
	public MobEffectInstance(MobEffect effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true); }
	public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
		this(effect, duration, amplifier, ambient, visible, visible);
	}
	public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
		this.effect = effect;
		this.duration = duration;
		this.amplifier = amplifier;
		this.ambient = ambient;
		this.visible = visible;
		this.showIcon = showIcon;
	}
	public MobEffectInstance(MobEffectInstance o) { this(o.effect, o.duration, o.amplifier, o.ambient, o.visible, o.showIcon); }

	/** getEffect, getDuration, getAmplifier */
	public MobEffect m_19544_() { return effect; }
	public int m_19557_() { return duration; }
	public int m_19564_() { return amplifier; }

	/** One tick: counts down (-1 lasts forever); false once it has run out. */
	public boolean tickDown() {
		// This only counts down; the effect never acts on its holder, unlike Minecraft's tick.
		if (duration == -1) return true;
		return --duration > 0;
	}

	@Override public String toString() { return effect + " x " + (amplifier + 1) + ", Duration: " + duration; }
}
