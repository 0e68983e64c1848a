// Working replacement of Minecraft 1.20.1's EntityArgument (net.minecraft.commands.arguments), written from this mod's calls.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** A player named by one word; the name is looked up on the source's server when the command runs. */
public class EntityArgument implements ArgumentType<String> {
	private static final SimpleCommandExceptionType NO_NAME =
			new SimpleCommandExceptionType(new LiteralMessage("Expected a player name"));
	private static final SimpleCommandExceptionType NOT_FOUND =
			new SimpleCommandExceptionType(new LiteralMessage("No player was found"));

	private EntityArgument() {
	}

	/** player */
	public static EntityArgument m_91466_() {
		return new EntityArgument();
	}

	/** getPlayer: the online player of that name, or "No player was found". */
	public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name)
			throws CommandSyntaxException {
		String playerName = context.getArgument(name, String.class);
		MinecraftServer server = context.getSource().getServer();
		ServerPlayer player = server == null ? null : server.m_6846_().getPlayerByName(playerName);
		if (player == null) throw NOT_FOUND.create();
		return player;
	}

	@Override
	public String parse(StringReader reader) throws CommandSyntaxException {
		// One unquoted word as a name; Minecraft's version also accepts selectors such as @p and
		// UUIDs.
		String name = reader.readUnquotedString();
		if (name.isEmpty()) throw NO_NAME.createWithContext(reader);
		return name;
	}
}
