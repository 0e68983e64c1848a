// Stand-in for Minecraft 1.20.1's ClientboundSetTitlesAnimationPacket (net.minecraft.network.protocol.game): keeps its timings.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class ClientboundSetTitlesAnimationPacket implements Packet<Object> {
	public final int fadeIn, stay, fadeOut;

	public ClientboundSetTitlesAnimationPacket(int fadeIn, int stay, int fadeOut) {
		this.fadeIn = fadeIn;
		this.stay = stay;
		this.fadeOut = fadeOut;
	}
}
