// Stand-in for Minecraft 1.20.1's MinecraftServer (net.minecraft.server): the levels (overworld plus each data/<ns>/dimension/<name>.json), players, commands, ticks and halt.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.commands.Commands;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackScan;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer {
	private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
	private final PlayerList playerList = new PlayerList(this);
	private final Commands commands = new Commands();
	private boolean stopped;

	/** Host: the overworld, then one level per data/<ns>/dimension/<name>.json on the classpath. */
	public MinecraftServer() {
		EntityType.m_20613_(EntityType.f_20501_); // the vanilla types register themselves
		levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_));
		for (Matcher m : PackScan.find("data", Pattern.compile("data/([^/]+)/dimension/(.+)\\.json")).keySet()) {
			ResourceLocation id = ResourceLocation.m_135820_(m.group(1) + ":" + m.group(2));
			if (id == null) continue;
			ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, id);
			levels.putIfAbsent(key, new ServerLevel(this, key));
		}
	}

	/** Host: becomes the current server and posts RegisterCommandsEvent. */
	public void start() {
		ServerLifecycleHooks.setCurrentServer(this);
		MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
	}

	/** Host: one tick: ServerTickEvent START, every level's tick, ServerTickEvent END. */
	public void tickServer() {
		if (stopped) return;
		MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
		for (ServerLevel level : levels.values()) level.tick();
		MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
	}

	/** halt: ServerStoppingEvent, every player logged out, ServerStoppedEvent */
	public void m_7570_(boolean waitForShutdown) {
		// waitForShutdown is ignored and the stopping events run at once on the caller's thread;
		// Minecraft only flags its server thread to stop, joining it when asked.
		if (stopped) return;
		stopped = true;
		MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(this));
		for (ServerPlayer p : playerList.m_11314_()) playerList.logout(p);
		MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(this));
		if (ServerLifecycleHooks.getCurrentServer() == this) ServerLifecycleHooks.setCurrentServer(null);
	}

	/** Host: true once halted. */
	public boolean isStopped() { return stopped; }
	/** Host: the command tree and dispatcher. */
	public Commands getCommands() { return commands; }
	/** Host: a player types a command line (the leading "/" is optional). */
	public void runCommand(ServerPlayer p, String line) { commands.performPrefixedCommand(p.createCommandSourceStack(), line); }
	/** Host: whether the player is the local (first) player. */
	public boolean isLocalPlayer(ServerPlayer p) { return playerList.isLocal(p); }

	/** overworld, getLevel (null when there is none), getPlayerList */
	public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }
	public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
	public PlayerList m_6846_() { return playerList; }
	/** Host: the readable name of m_6846_. */
	public PlayerList getPlayerList() { return playerList; }
}
