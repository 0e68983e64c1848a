// Stand-in for Minecraft 1.20.1's PlayerList (net.minecraft.server.players): who is online; login, logout (the player is kept for the next login), respawn.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
	private final MinecraftServer server;
	private final List<ServerPlayer> players = new ArrayList<>();
	private final Map<String, ServerPlayer> known = new HashMap<>();
	private String localName;

	public PlayerList(MinecraftServer server) { this.server = server; }

	/**
	 * Host: a player logs in by name. A returning name gets its kept ServerPlayer back (level,
	 * place and data as it left); a new one starts at the overworld's shared spawn. The first
	 * name ever logged in is the local player. Posts PlayerLoggedInEvent.
	 */
	public ServerPlayer login(String name) {
		ServerPlayer p = getPlayerByName(name);
		if (p != null) return p;
		p = known.get(name);
		ServerLevel level = p == null ? null : server.m_129880_(p.m_9236_().m_46472_());
		if (level == null) level = server.m_129783_();
		if (p == null) {
			UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
			p = new ServerPlayer(server, level, new GameProfile(id, name));
			BlockPos spawn = level.m_220360_();
			p.m_7678_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5, 0f, 0f);
			known.put(name, p);
			if (localName == null) localName = name;
		}
		level.m_7967_(p);
		players.add(p);
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
		return p;
	}

	/** Host: the player leaves (PlayerLoggedOutEvent first); it is kept for its next login. */
	public void logout(ServerPlayer p) {
		if (!players.contains(p)) return;
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
		players.remove(p);
		p.m_9236_().removeEntity(p);
	}

	/** Host: the online player of that name, or null. */
	public ServerPlayer getPlayerByName(String name) {
		for (ServerPlayer p : players) if (p.m_36316_().getName().equals(name)) return p;
		return null;
	}
	/** Host: whether this is the first player ever logged in. */
	public boolean isLocal(ServerPlayer p) { return localName != null && localName.equals(p.m_36316_().getName()); }

	/** getPlayer: online only, else null */
	public ServerPlayer m_11259_(UUID id) {
		for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p;
		return null;
	}
	/** getPlayers (a copy) */
	public List<ServerPlayer> m_11314_() { return new ArrayList<>(players); }

	/**
	 * respawn: the same player, alive at the overworld's shared spawn (see
	 * ServerPlayer.respawnReset for what is kept); posts PlayerRespawnEvent.
	 */
	public ServerPlayer m_11236_(ServerPlayer p, boolean keepEverything) {
		// This is always the overworld's shared spawn and the same object. Minecraft makes a new
		// ServerPlayer and honours a set respawn point or dimension.
		ServerLevel to = server.m_129783_();
		BlockPos spawn = to.m_220360_();
		p.respawnReset(keepEverything);
		if (p.m_9236_() != to) {
			p.m_9236_().removeEntity(p);
			to.m_7967_(p);
		}
		p.m_7678_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5, 0f, 0f);
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(p, keepEverything));
		return p;
	}
}
