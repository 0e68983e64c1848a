// Stand-in for Forge 47's ServerStoppedEvent (net.minecraftforge.event.server).
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerStoppedEvent extends ServerLifecycleEvent {
	public ServerStoppedEvent(MinecraftServer server) { super(server); }
}
