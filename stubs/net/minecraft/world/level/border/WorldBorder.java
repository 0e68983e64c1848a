// Stand-in for Minecraft 1.20.1's WorldBorder (net.minecraft.world.level.border): the vanilla border, centred at 0, 0.
package net.minecraft.world.level.border;

public class WorldBorder {
	/**
	 * These values are fixed here, while the vanilla border can be moved and resized.
	 */
	private final double centerX = 0, centerZ = 0, size = 5.9999968E7;

	/** getSize, getCenterX, getCenterZ */
	public double m_61959_() { return size; }
	public double m_6347_() { return centerX; }
	public double m_6345_() { return centerZ; }
}
