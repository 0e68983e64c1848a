// Stand-in for Forge 47's NetworkEvent (net.minecraftforge.network): the context a packet handler gets.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
	/** Packets are handled on the host's one main thread, so enqueued work runs at once. */
	public static class Context {
		private final ServerPlayer sender;
		private boolean handled;

		/** Host: {@code sender} is the sending player for a packet to the server, null on the client. */
		public Context(ServerPlayer sender) {
			this.sender = sender;
		}

		public CompletableFuture<Void> enqueueWork(Runnable work) {
			work.run();
			return CompletableFuture.completedFuture(null);
		}

		public void setPacketHandled(boolean handled) {
			this.handled = handled;
		}

		public boolean getPacketHandled() {
			return handled;
		}

		/** The player who sent a packet to the server; null for a packet to the client. */
		public ServerPlayer getSender() {
			return sender;
		}
	}
}
