// Working replacement of Brigadier's ArgumentCommandNode, written from this mod's calls.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.function.Predicate;

/** A named value read by an ArgumentType. */
public class ArgumentCommandNode<S, T> extends CommandNode<S> {
	private final String name;
	private final ArgumentType<T> type;
	private final SuggestionProvider<S> suggestions;

	public ArgumentCommandNode(String name, ArgumentType<T> type, Command<S> command,
			Predicate<S> requirement, SuggestionProvider<S> suggestions) {
		super(command, requirement);
		this.name = name;
		this.type = type;
		this.suggestions = suggestions;
	}

	@Override
	public String getName() { return name; }
	public ArgumentType<T> getType() { return type; }
	/** The provider given to {@code suggests}, or null. */
	public SuggestionProvider<S> getCustomSuggestions() { return suggestions; }

	@Override
	public boolean parse(StringReader reader, CommandContextBuilder<S> context) throws CommandSyntaxException {
		T value = type.parse(reader);
		context.withArgument(name, value);
		return true;
	}
}
