// Stand-in for Forge 47's TickEvent (net.minecraftforge.event): the server and client tick events.
package net.minecraftforge.event;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.eventbus.api.Event;

public abstract class TickEvent extends Event {
	public enum Type { LEVEL, PLAYER, CLIENT, SERVER, RENDER }
	public enum Phase { START, END }

	public final Type type;
	public final Phase phase;

	protected TickEvent(Type type, Phase phase) {
		this.type = type;
		this.phase = phase;
	}

	/** One server tick's start or end. */
	public static class ServerTickEvent extends TickEvent {
		private final MinecraftServer server;

		public ServerTickEvent(Phase phase, MinecraftServer server) {
			super(Type.SERVER, phase);
			this.server = server;
		}

		public MinecraftServer getServer() { return server; }
	}

	/** One client tick's start or end. */
	public static class ClientTickEvent extends TickEvent {
		public ClientTickEvent(Phase phase) { super(Type.CLIENT, phase); }
	}
}
