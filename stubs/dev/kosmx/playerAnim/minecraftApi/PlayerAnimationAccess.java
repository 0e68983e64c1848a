// Working replacement of playerAnimator's PlayerAnimationAccess (dev.kosmx.playerAnim.minecraftApi), written from this mod's calls.
package dev.kosmx.playerAnim.minecraftApi;

import dev.kosmx.playerAnim.api.layered.IAnimation;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

/** Each client player's animation layers. */
public final class PlayerAnimationAccess {
	private static final Map<AbstractClientPlayer, PlayerAssociatedAnimationData> DATA = new WeakHashMap<>();

	private PlayerAnimationAccess() {
	}

	public static synchronized PlayerAssociatedAnimationData getPlayerAssociatedData(AbstractClientPlayer player) {
		return DATA.computeIfAbsent(player, PlayerAssociatedAnimationData::new);
	}

	/** One player's layers by id, each made once from its registered factory. */
	public static final class PlayerAssociatedAnimationData {
		private final AbstractClientPlayer player;
		private final Map<ResourceLocation, IAnimation> layers = new LinkedHashMap<>();

		private PlayerAssociatedAnimationData(AbstractClientPlayer player) {
			this.player = player;
		}

		/** The layer under {@code id}, made now if a factory was registered since; null if none. */
		public synchronized IAnimation get(ResourceLocation id) {
			// Layers are made on first get, not when the player is created as in playerAnimator.
			if (!layers.containsKey(id)) {
				for (PlayerAnimationFactory.FactoryHolder.Entry e : PlayerAnimationFactory.ANIMATION_DATA_FACTORY.entries()) {
					if (e.id().equals(id)) layers.put(id, e.factory().invoke(player));
				}
			}
			return layers.get(id);
		}

		/** The layers made so far. */
		public synchronized Collection<IAnimation> layers() {
			return Collections.unmodifiableCollection(layers.values());
		}
	}
}
