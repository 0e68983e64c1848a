// Stand-in for Forge 47's ServerLifecycleHooks (net.minecraftforge.server): the running server.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleHooks {
	private static volatile MinecraftServer currentServer;

	private ServerLifecycleHooks() {}

	public static MinecraftServer getCurrentServer() { return currentServer; }

	/** Host: MinecraftServer.start sets it, the halt clears it. */
	public static void setCurrentServer(MinecraftServer server) { currentServer = server; }
}
