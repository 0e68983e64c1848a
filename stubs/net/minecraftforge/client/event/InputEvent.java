// Stand-in for Forge 47's InputEvent (net.minecraftforge.client.event): only InteractionKeyMappingTriggered.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public abstract class InputEvent extends Event {
	/** An attack (button 0), use (1) or pick (2) key went down; canceled: the action is skipped, swinging if asked. */
	@Cancelable
	public static class InteractionKeyMappingTriggered extends InputEvent {
		private final int button;
		private final KeyMapping keyMapping;
		private final InteractionHand hand;
		private boolean handSwing = true;

		public InteractionKeyMappingTriggered(int button, KeyMapping keyMapping, InteractionHand hand) {
			this.button = button;
			this.keyMapping = keyMapping;
			this.hand = hand;
		}

		/**
		 * Forge also has isUseItem and isPickBlock; this stub has only isAttack.
		 */
		public boolean isAttack() { return button == 0; }
		public KeyMapping getKeyMapping() { return keyMapping; }
		public InteractionHand getHand() { return hand; }
		public void setSwingHand(boolean value) { handSwing = value; }
		public boolean shouldSwingHand() { return handSwing; }
	}
}
