// Stand-in for Minecraft 1.20.1's LocalPlayer (net.minecraft.client.player): the local player; its swing also reaches the server player.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;

public class LocalPlayer extends AbstractClientPlayer {
	/** Host: the local player of the level, following the given server player. */
	public LocalPlayer(ClientLevel level, ServerPlayer player) {
		super(level, player.m_36316_());
		follow(player);
	}

	/** swing: here and, as the swing packet does, on the server */
	@Override
	public void m_6674_(InteractionHand hand) {
		super.m_6674_(hand);
		if (source() != null) source().m_6674_(hand);
	}
}
