// Stand-in for Minecraft 1.20.1's GlStateManager (com.mojang.blaze3d.platform): only the blend factor names.
package com.mojang.blaze3d.platform;

public class GlStateManager {
	/**
	 * These enums hold far fewer factors than Minecraft's.
	 */
	public enum SourceFactor { ONE, SRC_ALPHA, ONE_MINUS_SRC_ALPHA }

	public enum DestFactor { ONE, ZERO, ONE_MINUS_SRC_ALPHA }
}
