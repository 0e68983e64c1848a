// Working replacement of Brigadier's CommandContext, written from this mod's calls.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

import java.util.List;
import java.util.Map;

/** A parsed command line: the source, the arguments by name and the command to run. */
public class CommandContext<S> {
	private final S source;
	private final String input;
	private final Map<String, Object> arguments;
	private final Command<S> command;
	private final List<CommandNode<S>> nodes;

	public CommandContext(S source, String input, Map<String, Object> arguments, Command<S> command,
			List<CommandNode<S>> nodes) {
		this.source = source;
		this.input = input;
		this.arguments = Map.copyOf(arguments);
		this.command = command;
		this.nodes = List.copyOf(nodes);
	}

	public S getSource() { return source; }
	public String getInput() { return input; }
	public Command<S> getCommand() { return command; }
	/** The nodes the line walked through, in order. */
	public List<CommandNode<S>> getNodes() { return nodes; }

	/** The argument's value; IllegalArgumentException when it is missing or of another type. */
	public <V> V getArgument(String name, Class<V> clazz) {
		Object value = arguments.get(name);
		if (value == null) throw new IllegalArgumentException("No argument '" + name + "' on this command");
		// A primitive class like float.class fails here; Brigadier maps it to its wrapper.
		if (!clazz.isInstance(value)) {
			throw new IllegalArgumentException("Argument '" + name + "' is a " + value.getClass().getSimpleName()
					+ ", not a " + clazz.getSimpleName());
		}
		return clazz.cast(value);
	}
}
