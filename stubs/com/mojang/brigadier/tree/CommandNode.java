// Working replacement of Brigadier's CommandNode, written from this mod's calls.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

/** One node of the command tree: its children by name, its requirement and its command. */
public abstract class CommandNode<S> {
	private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
	private final Predicate<S> requirement;
	private Command<S> command;

	protected CommandNode(Command<S> command, Predicate<S> requirement) {
		this.command = command;
		this.requirement = requirement == null ? s -> true : requirement;
	}

	public abstract String getName();

	/**
	 * Reads this node's text at the reader's cursor into the context. A literal answers false when
	 * the text is not its own; an argument throws when its value is bad.
	 */
	public abstract boolean parse(StringReader reader, CommandContextBuilder<S> context) throws CommandSyntaxException;

	public Command<S> getCommand() { return command; }
	public Predicate<S> getRequirement() { return requirement; }
	public Collection<CommandNode<S>> getChildren() { return children.values(); }
	public CommandNode<S> getChild(String name) { return children.get(name); }

	/** A node whose requirement fails is invisible to that source. */
	public boolean canUse(S source) {
		return requirement.test(source);
	}

	/**
	 * Adds a child. A child of the same name is merged into the one already there: the new
	 * command (if any) replaces the old, and the new one's children are added the same way.
	 */
	public void addChild(CommandNode<S> node) {
		// Brigadier throws when adding a root node; this stub files it under the empty name.
		CommandNode<S> old = children.get(node.getName());
		if (old == null) {
			children.put(node.getName(), node);
			return;
		}
		if (node.getCommand() != null) old.command = node.getCommand();
		for (CommandNode<S> child : node.getChildren()) old.addChild(child);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "<" + getName() + ">";
	}
}
