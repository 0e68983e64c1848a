// Working replacement of Brigadier's ArgumentBuilder, written from this mod's calls.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.Collection;
import java.util.function.Predicate;

/** Collects a node's children, requirement and command, then builds the node. */
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
	private final RootCommandNode<S> arguments = new RootCommandNode<>();
	private Command<S> command;
	private Predicate<S> requirement = s -> true;

	protected abstract T getThis();

	public abstract CommandNode<S> build();

	/** Adds the child as it is now (it is built here); same-named children merge. */
	public T then(ArgumentBuilder<S, ?> argument) {
		arguments.addChild(argument.build());
		return getThis();
	}

	public T then(CommandNode<S> argument) {
		arguments.addChild(argument);
		return getThis();
	}

	public T executes(Command<S> command) {
		this.command = command;
		return getThis();
	}

	public T requires(Predicate<S> requirement) {
		this.requirement = requirement;
		return getThis();
	}

	public Collection<CommandNode<S>> getArguments() { return arguments.getChildren(); }
	public Command<S> getCommand() { return command; }
	public Predicate<S> getRequirement() { return requirement; }

	/** Hangs the collected children under the built node. */
	protected <N extends CommandNode<S>> N withChildren(N node) {
		for (CommandNode<S> child : getArguments()) node.addChild(child);
		return node;
	}
}
