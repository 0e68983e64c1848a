// Working replacement of playerAnimator's PlayerAnimationFactory (dev.kosmx.playerAnim.minecraftApi), written from this mod's calls.
package dev.kosmx.playerAnim.minecraftApi;

import dev.kosmx.playerAnim.api.layered.IAnimation;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

/** Makes one animation layer for a player. */
@FunctionalInterface
public interface PlayerAnimationFactory {
	FactoryHolder ANIMATION_DATA_FACTORY = new FactoryHolder();

	IAnimation invoke(AbstractClientPlayer player);

	/** The registered layer factories by layer id, with their priority. */
	final class FactoryHolder {
		/** One registered factory. */
		public record Entry(ResourceLocation id, int priority, PlayerAnimationFactory factory) {
		}

		private final List<Entry> entries = new ArrayList<>();

		FactoryHolder() {
		}

		/** Registers (or replaces) the factory for layer {@code id}. */
		public synchronized void registerFactory(ResourceLocation id, int priority, PlayerAnimationFactory factory) {
			entries.removeIf(e -> e.id().equals(id));
			entries.add(new Entry(id, priority, factory));
			entries.sort(Comparator.comparingInt(Entry::priority));
		}

		/** The factories, lowest priority first. */
		public synchronized List<Entry> entries() {
			return List.copyOf(entries);
		}
	}
}
