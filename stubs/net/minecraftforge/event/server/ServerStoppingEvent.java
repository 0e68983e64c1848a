// Stand-in for Forge 47's ServerStoppingEvent (net.minecraftforge.event.server).
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerStoppingEvent extends ServerLifecycleEvent {
	public ServerStoppingEvent(MinecraftServer server) { super(server); }
}
