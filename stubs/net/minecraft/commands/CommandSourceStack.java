// Working replacement of Minecraft 1.20.1's CommandSourceStack (net.minecraft.commands), written from this mod's calls.
package net.minecraft.commands;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Who runs a command: a player (or none) with a permission level; replies go to the player's chat. */
public class CommandSourceStack implements SharedSuggestionProvider {
	private static final SimpleCommandExceptionType NOT_PLAYER =
			new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));

	private final ServerPlayer player;
	private final int permissionLevel;

	public CommandSourceStack(ServerPlayer player, int permissionLevel) {
		this.player = player;
		this.permissionLevel = permissionLevel;
	}

	/** The player, or null. */
	public ServerPlayer getPlayer() { return player; }

	/** The player's server, or null without a player. */
	public MinecraftServer getServer() { return player == null ? null : player.f_8924_; }

	public int getPermissionLevel() { return permissionLevel; }

	/** hasPermission */
	public boolean m_6761_(int level) {
		return permissionLevel >= level;
	}

	/** getPlayerOrException */
	public ServerPlayer m_81375_() throws CommandSyntaxException {
		if (player == null) throw NOT_PLAYER.create();
		return player;
	}

	/** sendSystemMessage */
	public void m_243053_(Component message) {
		if (player != null) player.m_5661_(message, false);
	}

	/** sendSuccess */
	public void m_288197_(Supplier<Component> message, boolean allowLogging) {
		// allowLogging ignored; Minecraft also tells operators when it is true.
		if (player != null) player.m_5661_(message.get(), false);
	}

	/** sendFailure */
	public void m_81352_(Component message) {
		// Sent unstyled, unlike Minecraft's red failure text.
		if (player != null) player.m_5661_(message, false);
	}
}
