// Working stand-in for Forge 47's SimpleChannel (net.minecraftforge.network.simple), written from this mod's calls.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each message is written to a FriendlyByteBuf (its index byte, then the encoder's bytes) and read
 * back from it. To the local player's client it is then handled there; to a player without a
 * client it is encoded and dropped. A message to the server is handled with the local player's
 * ServerPlayer as sender.
 */
public class SimpleChannel {
	private static final Logger LOGGER = LoggerFactory.getLogger(SimpleChannel.class);

	private final ResourceLocation name;
	private final Map<Integer, IndexedMessageCodec.MessageHandler<?>> byIndex = new HashMap<>();
	private final Map<Class<?>, IndexedMessageCodec.MessageHandler<?>> byType = new HashMap<>();

	/** Host: made by NetworkRegistry.newSimpleChannel. */
	public SimpleChannel(ResourceLocation name) {
		this.name = name;
	}

	public <M> IndexedMessageCodec.MessageHandler<M> registerMessage(int index, Class<M> messageType,
			BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
			BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer) {
		if (index < 0 || index > 127 || byIndex.containsKey(index) || byType.containsKey(messageType)) {
			throw new IllegalArgumentException("Bad or repeated message index " + index + " for " + messageType.getName());
		}
		IndexedMessageCodec.MessageHandler<M> h = new IndexedMessageCodec.MessageHandler<>(index, messageType, encoder,
				decoder, messageConsumer);
		byIndex.put(index, h);
		byType.put(messageType, h);
		return h;
	}

	public <M> void send(PacketDistributor.PacketTarget target, M message) {
		for (ServerPlayer p : target.players()) {
			FriendlyByteBuf buf = encode(message);
			if (isLocalClient(p)) {
				// Handled at once on the calling thread; Forge sends it over the connection, and
				// other players get nothing here.
				handle(buf, null);
			}
		}
	}

	public <M> void sendToServer(M message) {
		FriendlyByteBuf buf = encode(message);
		Minecraft mc = FMLEnvironment.dist == Dist.CLIENT ? Minecraft.m_91087_() : null;
		MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
		// Dropped with a log line without a local player or server; Forge sends it over the
		// client's connection.
		if (mc == null || mc.f_91074_ == null || server == null) {
			LOGGER.debug("No client or server; dropping {}", message.getClass().getSimpleName());
			return;
		}
		handle(buf, server.m_6846_().m_11259_(mc.f_91074_.m_20148_()));
	}

	/** True when this player is the local client's player. */
	private static boolean isLocalClient(ServerPlayer p) {
		if (FMLEnvironment.dist != Dist.CLIENT) {
			return false;
		}
		Minecraft mc = Minecraft.m_91087_();
		return mc != null && mc.f_91074_ != null && mc.f_91074_.m_20148_().equals(p.m_20148_());
	}

	@SuppressWarnings("unchecked")
	private <M> FriendlyByteBuf encode(M message) {
		IndexedMessageCodec.MessageHandler<M> h = (IndexedMessageCodec.MessageHandler<M>) byType.get(message.getClass());
		if (h == null) {
			throw new IllegalArgumentException("Message " + message.getClass().getName() + " is not registered on "
					+ name.m_135827_() + ":" + name.m_135815_());
		}
		FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
		buf.writeByte(h.index);
		h.encoder.accept(message, buf);
		return buf;
	}

	@SuppressWarnings("unchecked")
	private <M> void handle(FriendlyByteBuf buf, ServerPlayer sender) {
		IndexedMessageCodec.MessageHandler<M> h = (IndexedMessageCodec.MessageHandler<M>) byIndex.get((int) buf.readByte());
		M message = h.decoder.apply(buf);
		if (buf.readableBytes() > 0) {
			LOGGER.warn("{} left {} bytes unread", h.type.getSimpleName(), buf.readableBytes());
		}
		NetworkEvent.Context ctx = new NetworkEvent.Context(sender);
		h.handler.accept(message, () -> ctx);
	}
}
