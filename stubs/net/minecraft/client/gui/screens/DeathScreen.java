// Stand-in for Minecraft 1.20.1's DeathScreen (net.minecraft.client.gui.screens): title, cause and a Respawn button.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class DeathScreen extends Screen {
	private final Component cause;

	public DeathScreen(Component cause, boolean hardcore) {
		super(Component.m_237113_(hardcore ? "Game Over!" : "You Died!"));
		this.cause = cause;
	}

	@Override
	public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 30, 0xFFFFFF);
		if (cause != null) g.m_280653_(f_96547_, cause, f_96543_ / 2, 85, 0xFFFFFF);
		// Only Respawn is drawn here; the game's death screen also shows the score and a second,
		// title-screen button.
		g.m_280137_(f_96547_, "Respawn", f_96543_ / 2, buttonY() + 6, 0xFFFFFF);
	}

	/** The Respawn button: 200 x 20 centred, a quarter down plus 72. */
	private int buttonY() { return f_96544_ / 4 + 72; }

	@Override
	public boolean m_6375_(double mouseX, double mouseY, int button) {
		if (button == 0 && Math.abs(mouseX - f_96543_ / 2.0) < 100 && mouseY >= buttonY() && mouseY < buttonY() + 20) {
			f_96541_.respawn();
			return true;
		}
		return false;
	}

	@Override public boolean m_7043_() { return false; }
	@Override public boolean shouldCloseOnEsc() { return false; }
}
