// Stand-in for Minecraft 1.20.1's AbstractClientPlayer (net.minecraft.client.player): a client copy of a server player, following it.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerModelPart;

import com.mojang.authlib.GameProfile;

public abstract class AbstractClientPlayer extends Player {
	private ServerPlayer source;

	public AbstractClientPlayer(ClientLevel level, GameProfile profile) {
		super(level, profile);
	}

	/** getSkinTextureLocation: the default skin of the model shape */
	public ResourceLocation m_108560_() {
		return new ResourceLocation("minecraft", "textures/entity/player/" + ("slim".equals(m_108564_()) ? "slim" : "wide") + "/steve.png");
	}

	/** getModelName: "slim" or "default", picked from the profile id as there are no skins */
	public String m_108564_() { return (m_20148_().hashCode() & 1) == 1 ? "slim" : "default"; }

	/** Host: takes the server player's place, rotation, motion, swing, health and main-hand item. */
	public void follow(ServerPlayer player) {
		source = player;
		m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_());
		m_5616_(player.m_6080_());
		f_20883_ = player.f_20883_;
		m_20256_(player.m_20184_());
		f_20911_ = player.f_20911_;
		f_20913_ = player.f_20913_;
		f_19797_ = player.f_19797_;
		m_21153_(player.m_21223_());
		m_8061_(EquipmentSlot.MAINHAND, player.m_21205_().m_41777_());
	}

	/** Host: the server player followed. */
	public ServerPlayer source() { return source; }

	/** getId: the server player's network id, as the server sent it */
	@Override public int m_19879_() { return source != null ? source.m_19879_() : super.m_19879_(); }

	@Override public boolean m_20145_() { return source != null ? source.m_20145_() : super.m_20145_(); }

	@Override public boolean m_6144_() { return source != null ? source.m_6144_() : super.m_6144_(); }

	@Override public boolean m_36170_(PlayerModelPart part) { return source != null ? source.m_36170_(part) : super.m_36170_(part); }
}
