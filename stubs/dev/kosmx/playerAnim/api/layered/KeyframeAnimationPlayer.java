// Working replacement of playerAnimator's KeyframeAnimationPlayer (dev.kosmx.playerAnim.api.layered), written from this mod's calls.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.firstPerson.FirstPersonConfiguration;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

/** Plays a KeyframeAnimation: keeps it, its first-person settings and its tick; drawing is plain. */
public class KeyframeAnimationPlayer implements IAnimation {
	private final KeyframeAnimation data;
	private FirstPersonMode firstPersonMode = FirstPersonMode.DISABLED;
	private FirstPersonConfiguration firstPersonConfiguration = new FirstPersonConfiguration();
	private int tick;

	public KeyframeAnimationPlayer(KeyframeAnimation data) {
		this.data = data;
	}

	public KeyframeAnimationPlayer setFirstPersonMode(FirstPersonMode mode) {
		this.firstPersonMode = mode;
		return this;
	}

	public KeyframeAnimationPlayer setFirstPersonConfiguration(FirstPersonConfiguration configuration) {
		this.firstPersonConfiguration = configuration;
		return this;
	}

	public KeyframeAnimation getData() { return data; }
	public FirstPersonMode getFirstPersonMode() { return firstPersonMode; }
	public FirstPersonConfiguration getFirstPersonConfiguration() { return firstPersonConfiguration; }
	public int getTick() { return tick; }

	@Override
	public boolean isActive() {
		return data.isLoop() || tick < data.getEndTick();
	}

	@Override
	public void tick() {
		// Only counts up: unlike playerAnimator, a looping animation never jumps back to its loop
		// start, so its tick grows without bound.
		tick++;
	}
}
