// Working replacement of Brigadier's ArgumentCommandNode, written from this mod's calls.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Predicate;

/** A named value read by an ArgumentType. */
public class ArgumentCommandNode<S, T> extends CommandNode<S> {
	private final String name;
	private final ArgumentType<T> type;

	public ArgumentCommandNode(String name, ArgumentType<T> type, Command<S> command,
			Predicate<S> requirement) {
		super(command, requirement);
		this.name = name;
		this.type = type;
	}

	@Override
	public String getName() { return name; }
	public ArgumentType<T> getType() { return type; }
	@Override
	public boolean parse(StringReader reader, CommandContextBuilder<S> context) throws CommandSyntaxException {
		T value = type.parse(reader);
		// Stores the bare value, where Brigadier wraps it in a ParsedArgument that also keeps its
		// start and end cursor.
		context.withArgument(name, value);
		return true;
	}
}
