// Stand-in for Minecraft 1.20.1's ProgressScreen (net.minecraft.client.gui.screens).
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class ProgressScreen extends Screen {
	/**
	 * The flag is ignored and nothing is drawn, unlike the game's progress screen, which shows its
	 * header and stage.
	 */
	public ProgressScreen(boolean clearScreenAfterStop) { super(Component.m_237119_()); }

	@Override public boolean m_7043_() { return false; }
}
