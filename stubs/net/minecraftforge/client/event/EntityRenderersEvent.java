// Stand-in for Forge 47's EntityRenderersEvent (net.minecraftforge.client.event): only AddLayers, with the player renderers by skin.
package net.minecraftforge.client.event;

import java.util.Map;
import java.util.Set;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public abstract class EntityRenderersEvent extends Event {
	/** Layers may be added to the renderers; the player ones are keyed by skin ("default", "slim"). */
	public static class AddLayers extends EntityRenderersEvent {
		private final Map<String, ? extends EntityRenderer<? extends Player>> skins;

		public AddLayers(Map<String, ? extends EntityRenderer<? extends Player>> skins) { this.skins = skins; }

		public Set<String> getSkins() { return skins.keySet(); }

		/** The player renderer of the skin, or null. */
		@SuppressWarnings("unchecked")
		public <R extends EntityRenderer<? extends Player>> R getSkin(String skinName) { return (R) skins.get(skinName); }
	}
}
