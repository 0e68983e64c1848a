// Stand-in for Minecraft 1.20.1's ServerGamePacketListenerImpl (net.minecraft.server.network): title packets reach the player's output; others are dropped.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
	/** player */
	public final ServerPlayer f_9743_;

	public ServerGamePacketListenerImpl(ServerPlayer player) { f_9743_ = player; }

	/** send */
	public void m_9829_(Packet<?> packet) {
		// Other packets are dropped, unlike Minecraft, which sends them all.
		if (packet instanceof ClientboundSetTitleTextPacket t) f_9743_.output.accept("[title] " + t.getText().getString());
		else if (packet instanceof ClientboundSetSubtitleTextPacket s) f_9743_.output.accept("[subtitle] " + s.getText().getString());
	}
}
