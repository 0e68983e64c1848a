// Stand-in for Minecraft 1.20.1's GuiGraphics (net.minecraft.client.gui): fills are plain; every string drawn is recorded.
package net.minecraft.client.gui;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
	private final int width, height;
	private final PoseStack pose = new PoseStack();
	private final List<String> strings;

	/** Host: a GUI of the given scaled size; each string drawn goes into {@code strings}. */
	public GuiGraphics(int width, int height, List<String> strings) {
		this.width = width;
		this.height = height;
		this.strings = strings;
	}

	/** guiWidth */
	public int m_280182_() { return width; }

	/** guiHeight */
	public int m_280206_() { return height; }

	/** pose */
	public PoseStack m_280168_() { return pose; }

	/** fill (plain) */
	public void m_280509_(int x0, int y0, int x1, int y1, int color) {}

	/** fillGradient (plain) */
	public void m_280024_(int x0, int y0, int x1, int y1, int colorTop, int colorBottom) {}

	/** drawCenteredString */
	public void m_280653_(Font font, Component text, int x, int y, int color) { strings.add(text.getString()); }

	/** drawCenteredString */
	public void m_280137_(Font font, String text, int x, int y, int color) { strings.add(text); }
}
