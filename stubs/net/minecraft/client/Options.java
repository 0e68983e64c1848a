// Stand-in for Minecraft 1.20.1's Options (net.minecraft.client): hideGui, the camera type and the attack key.
package net.minecraft.client;

public class Options {
	/** hideGui */
	public boolean f_92062_;
	/** Host: the attack key (left mouse). */
	public final KeyMapping keyAttack = new KeyMapping("key.attack", 0, "key.categories.gameplay");
	private CameraType cameraType = CameraType.FIRST_PERSON;

	/** getCameraType */
	public CameraType m_92176_() { return cameraType; }

	/** Host: setCameraType */
	public void setCameraType(CameraType type) { cameraType = type; }
}
