// Working replacement of playerAnimator's FirstPersonConfiguration (dev.kosmx.playerAnim.api.firstPerson), written from this mod's calls.
package dev.kosmx.playerAnim.api.firstPerson;

/** Which arms show in first person. */
public class FirstPersonConfiguration {
	private boolean showRightArm;
	private boolean showLeftArm;

	public FirstPersonConfiguration setShowRightArm(boolean show) {
		this.showRightArm = show;
		return this;
	}

	public FirstPersonConfiguration setShowLeftArm(boolean show) {
		this.showLeftArm = show;
		return this;
	}

	public boolean isShowRightArm() { return showRightArm; }
	public boolean isShowLeftArm() { return showLeftArm; }
}
