// Working replacement of playerAnimator's AbstractFadeModifier (dev.kosmx.playerAnim.api.layered.modifier), written from this mod's calls.
package dev.kosmx.playerAnim.api.layered.modifier;

import dev.kosmx.playerAnim.core.util.Ease;

/** How one animation fades into the next: its length in ticks and its easing (values kept, drawing plain). */
public abstract class AbstractFadeModifier {
	private final int length;
	private final Ease ease;

	protected AbstractFadeModifier(int length, Ease ease) {
		this.length = length;
		this.ease = ease;
	}

	public int getLength() { return length; }
	public Ease getEase() { return ease; }

	/** A fade in over {@code length} ticks eased by {@code ease}. */
	public static AbstractFadeModifier standardFadeIn(int length, Ease ease) {
		// No alpha is computed, unlike playerAnimator's fade modifier.
		return new AbstractFadeModifier(length, ease) {
		};
	}
}
