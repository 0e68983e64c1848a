// Working replacement of playerAnimator's Ease (dev.kosmx.playerAnim.core.util), written from this mod's calls.
package dev.kosmx.playerAnim.core.util;

/** Easing curves (named only: drawing is plain). */
public enum Ease {
	/**
	 * Only two of playerAnimator's easing curves.
	 */
	LINEAR,
	INOUTSINE
}
