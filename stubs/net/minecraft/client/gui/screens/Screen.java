// Stand-in for Minecraft 1.20.1's Screen (net.minecraft.client.gui.screens): title, size, font, and the calls a screen gets.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class Screen {
	/** title */
	protected final Component f_96539_;
	/** width, height (scaled GUI pixels) */
	public int f_96543_, f_96544_;
	/** font */
	protected Font f_96547_;
	/** minecraft */
	protected Minecraft f_96541_;

	protected Screen(Component title) { f_96539_ = title; }

	/** Host: getTitle */
	public Component getTitle() { return f_96539_; }

	/** Host: init(Minecraft, width, height), as setScreen does on opening. */
	public final void init(Minecraft minecraft, int width, int height) {
		f_96541_ = minecraft;
		f_96547_ = minecraft.f_91062_;
		f_96543_ = width;
		f_96544_ = height;
		init();
	}

	/** Host: init, for subclasses. */
	protected void init() {}

	/** Host: removed, when another screen (or none) replaces it. */
	public void removed() {}

	/** Host: shouldCloseOnEsc */
	public boolean shouldCloseOnEsc() { return true; }

	/** Host: onClose: closes this screen. */
	public void onClose() { f_96541_.m_91152_(null); }

	/** tick */
	public void m_86600_() {}

	/** render (plain: no widgets) */
	public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {}

	/** renderBackground (plain) */
	public void m_280273_(GuiGraphics g) {}

	/** isPauseScreen */
	public boolean m_7043_() { return true; }

	/** mouseClicked: no widgets, nothing taken */
	public boolean m_6375_(double mouseX, double mouseY, int button) { return false; }
}
