// Stand-in for Minecraft 1.20.1's ClientboundSetSubtitleTextPacket (net.minecraft.network.protocol.game): keeps its text.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public class ClientboundSetSubtitleTextPacket implements Packet<Object> {
	private final Component text;

	public ClientboundSetSubtitleTextPacket(Component text) { this.text = text; }

	/** getText */
	public Component getText() { return text; }
}
