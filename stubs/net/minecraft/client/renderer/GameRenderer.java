// Stand-in for Minecraft 1.20.1's GameRenderer (net.minecraft.client.renderer): holds the main camera; shaders are plain.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
	private static final ShaderInstance POSITION_COLOR = new ShaderInstance("position_color");
	private final Camera camera = new Camera();

	/** getMainCamera */
	public Camera m_109153_() { return camera; }

	/** getPositionColorShader */
	public static ShaderInstance m_172811_() { return POSITION_COLOR; }
}
