// Stand-in for Minecraft 1.20.1's Font (net.minecraft.client.gui): no glyphs.
package net.minecraft.client.gui;

public class Font {
}
