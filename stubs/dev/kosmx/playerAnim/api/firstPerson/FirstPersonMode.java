// Working replacement of playerAnimator's FirstPersonMode (dev.kosmx.playerAnim.api.firstPerson), written from this mod's calls.
package dev.kosmx.playerAnim.api.firstPerson;

/** Whether an animation shows in first person, and how. */
public enum FirstPersonMode {
	/** Not shown in first person. */
	DISABLED,
	/** The third-person body model is shown in first person. */
	THIRD_PERSON_MODEL
}
