// Stand-in for Minecraft 1.20.1's ReceivingLevelScreen (net.minecraft.client.gui.screens): shown on a level change, closes itself a few ticks later.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class ReceivingLevelScreen extends Screen {
	/** Ticks the screen stays open. */
	public static final int TICKS_OPEN = 5;
	private int ticks;

	public ReceivingLevelScreen() { super(Component.m_237119_()); }

	@Override
	public void m_86600_() {
		// Closes on a tick count, not once terrain has loaded.
		if (++ticks >= TICKS_OPEN && f_96541_.f_91080_ == this) onClose();
	}

	@Override
	public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		g.m_280137_(f_96547_, "Loading terrain...", f_96543_ / 2, f_96544_ / 2 - 50, 0xFFFFFF);
	}

	@Override public boolean m_7043_() { return false; }
	@Override public boolean shouldCloseOnEsc() { return false; }
}
