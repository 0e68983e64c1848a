// Working replacement of playerAnimator's IAnimation (dev.kosmx.playerAnim.api.layered), written from this mod's calls.
package dev.kosmx.playerAnim.api.layered;

/** Something that can pose a player; drawing is plain here. */
public interface IAnimation {
	/** Whether it poses the player now. */
	default boolean isActive() {
		return true;
	}

	/** One client tick. */
	default void tick() {
	}
}
