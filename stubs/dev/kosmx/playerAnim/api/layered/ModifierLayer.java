// Working replacement of playerAnimator's ModifierLayer (dev.kosmx.playerAnim.api.layered), written from this mod's calls.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;

/** A layer holding one current animation and the fade it came in with. */
public class ModifierLayer<T extends IAnimation> implements IAnimation {
	private T animation;
	private AbstractFadeModifier fade;

	public ModifierLayer() {
	}

	public ModifierLayer(T animation) {
		this.animation = animation;
	}

	/** Swaps in the animation at once (no fade). */
	/** Swaps in the animation (null: none) through the fade. */
	public void replaceAnimationWithFade(AbstractFadeModifier fade, T animation) {
		// Swaps at once; playerAnimator blends over the fade.
		this.animation = animation;
		this.fade = fade;
	}

	/** The current animation, or null. */
	public T getAnimation() {
		return animation;
	}

	/** The fade of the last replaceAnimationWithFade, or null. */
	public AbstractFadeModifier getFade() {
		return fade;
	}

	@Override
	public boolean isActive() {
		return animation != null && animation.isActive();
	}

	@Override
	public void tick() {
		if (animation != null) animation.tick();
	}
}
