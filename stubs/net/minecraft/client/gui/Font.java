// Stand-in for Minecraft 1.20.1's Font (net.minecraft.client.gui): no glyphs; widths are plain.
package net.minecraft.client.gui;

public class Font {
	/** width (plain: 0) */
	public int m_92895_(String text) { return 0; }
}
