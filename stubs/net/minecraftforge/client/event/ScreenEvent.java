// Stand-in for Forge 47's ScreenEvent (net.minecraftforge.client.event): only Opening, posted by setScreen.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public abstract class ScreenEvent extends Event {
	private final Screen screen;

	protected ScreenEvent(Screen screen) { this.screen = screen; }

	public Screen getScreen() { return screen; }

	/** A screen is about to open; canceled: it does not, and the current one stays. */
	@Cancelable
	public static class Opening extends ScreenEvent {
		private final Screen currentScreen;
		/**
		 * Forge has setNewScreen; here the new screen never changes.
		 */
		private Screen newScreen;

		public Opening(Screen currentScreen, Screen screen) {
			super(screen);
			this.currentScreen = currentScreen;
			this.newScreen = screen;
		}

		public Screen getCurrentScreen() { return currentScreen; }
		public Screen getNewScreen() { return newScreen; }
	}
}
