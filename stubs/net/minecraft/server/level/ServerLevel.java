// Stand-in for Minecraft 1.20.1's ServerLevel (net.minecraft.server.level): a level on the server; its tick moves time and ticks every entity.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
	private final MinecraftServer server;
	private final ServerChunkCache chunkSource = new ServerChunkCache();

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
		super(dimension, false);
		this.server = server;
	}

	@Override public MinecraftServer m_7654_() { return server; }
	@Override public ServerChunkCache m_7726_() { return chunkSource; }
	/** getSharedSpawnPos: the origin, on the ground */
	public BlockPos m_220360_() { return new BlockPos(0, SURFACE, 0); }
	/** players */
	public List<ServerPlayer> m_6907_() {
		List<ServerPlayer> out = new ArrayList<>();
		for (Entity e : entityView()) if (e instanceof ServerPlayer p) out.add(p);
		return out;
	}
	/** getEntity by UUID */
	public Entity m_8791_(UUID id) { return byUuid(id); }

	/** Host: one tick: game time +1, then every entity still here ticks. */
	public void tick() {
		gameTime++;
		for (Entity e : entities()) if (byUuid(e.m_20148_()) == e) e.m_8119_();
	}
}
