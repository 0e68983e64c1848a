// Stand-in for Minecraft 1.20.1's PortalInfo (net.minecraft.world.level.portal): where a teleport lands.
package net.minecraft.world.level.portal;

import net.minecraft.world.phys.Vec3;

public class PortalInfo {
	/** pos, speed, yRot, xRot */
	public final Vec3 f_77676_;
	public final Vec3 f_77677_;
	public final float f_77678_, f_77679_;

	public PortalInfo(Vec3 pos, Vec3 speed, float yRot, float xRot) {
		f_77676_ = pos;
		f_77677_ = speed;
		f_77678_ = yRot;
		f_77679_ = xRot;
	}
}
