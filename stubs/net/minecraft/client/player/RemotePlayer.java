// Stand-in for Minecraft 1.20.1's RemotePlayer (net.minecraft.client.player): another player as the client sees it.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;

import com.mojang.authlib.GameProfile;

public class RemotePlayer extends AbstractClientPlayer {
	public RemotePlayer(ClientLevel level, GameProfile profile) { super(level, profile); }
}
