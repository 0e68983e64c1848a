// Stand-in for Forge 47's IndexedMessageCodec (net.minecraftforge.network.simple): a channel's messages by index.
package net.minecraftforge.network.simple;

import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class IndexedMessageCodec {
	/** One registered message: its index, class, encoder, decoder and handler. */
	public static class MessageHandler<M> {
		final int index;
		final Class<M> type;
		final BiConsumer<M, FriendlyByteBuf> encoder;
		final Function<FriendlyByteBuf, M> decoder;
		final BiConsumer<M, Supplier<NetworkEvent.Context>> handler;

		MessageHandler(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
				Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
			this.index = index;
			this.type = type;
			this.encoder = encoder;
			this.decoder = decoder;
			this.handler = handler;
		}
	}
}
