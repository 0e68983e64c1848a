// Stand-in for Minecraft 1.20.1's ServerPlayer (net.minecraft.server.level): the server's player; what it is told goes to its output.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.function.Consumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
	/** server, connection */
	public final MinecraftServer f_8924_;
	public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);
	/** Host: every line the player receives: "[chat] …", "[actionbar] …", "[title] …", "[subtitle] …". */
	public Consumer<String> output = line -> {};

	public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
		super(level, profile);
		f_8924_ = server;
	}

	/** setGameMode: false when it already was */
	public boolean m_143403_(GameType type) {
		if (type == gameType) return false;
		gameType = type;
		return true;
	}
	/** setExperienceLevels */
	public void m_9174_(int levels) { f_36078_ = levels; }

	/** displayClientMessage: chat or action bar line */
	@Override public void m_5661_(Component message, boolean actionBar) {
		output.accept((actionBar ? "[actionbar] " : "[chat] ") + message.getString());
	}

	/** Host: the command source of this player (level 4 for the local player, else 0). */
	public CommandSourceStack createCommandSourceStack() {
		return new CommandSourceStack(this, f_8924_.isLocalPlayer(this) ? 4 : 0);
	}

	/** teleportTo, also across levels (PlayerChangedDimensionEvent then) */
	public void m_8999_(ServerLevel to, double x, double y, double z, float yRot, float xRot) {
		Level from = m_9236_();
		if (from != to) changeLevel(to);
		m_7678_(x, y, z, yRot, xRot);
		m_5616_(yRot);
		if (from != to) changed(from);
	}

	@Override public Entity changeDimension(ServerLevel dest, ITeleporter teleporter) {
		Level from = m_9236_();
		Entity e = super.changeDimension(dest, teleporter);
		if (e != null && from != dest) changed(from);
		return e;
	}

	private void changed(Level from) {
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from.m_46472_(), m_9236_().m_46472_()));
	}

	/**
	 * Host (PlayerList.respawn): alive at full health; without keepEverything also a fresh
	 * inventory, food and experience, and of the persistent data only "PlayerPersisted" is kept.
	 */
	public void respawnReset(boolean keepEverything) {
		float health = m_21223_();
		revive();
		if (keepEverything && health > 0) m_21153_(health);
		m_20256_(Vec3.f_82478_);
		f_19789_ = 0;
		m_20095_();
		setShiftKeyDown(false);
		if (keepEverything) return;
		m_150109_().m_6211_();
		resetFood();
		f_36078_ = f_36079_ = 0;
		f_36080_ = 0;
		CompoundTag kept = new CompoundTag();
		if (getPersistentData().m_128441_("PlayerPersisted"))
			kept.m_128365_("PlayerPersisted", getPersistentData().m_128469_("PlayerPersisted"));
		setPersistentData(kept);
	}

	@Override protected void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		tag.m_128405_("playerGameType", gameType.ordinal());
	}
	@Override protected void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		gameType = GameType.values()[tag.m_128451_("playerGameType")];
	}
}
