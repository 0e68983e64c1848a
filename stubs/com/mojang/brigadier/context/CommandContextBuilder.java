// Working replacement of Brigadier's CommandContextBuilder, written from this mod's calls.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The context as the parser fills it in; copied at each branch it tries. */
public class CommandContextBuilder<S> {
	private final S source;
	private final String input;
	private final Map<String, Object> arguments = new LinkedHashMap<>();
	private final List<CommandNode<S>> nodes = new ArrayList<>();
	private Command<S> command;

	public CommandContextBuilder(S source, String input) {
		this.source = source;
		this.input = input;
	}

	public CommandContextBuilder<S> copy() {
		CommandContextBuilder<S> copy = new CommandContextBuilder<>(source, input);
		copy.arguments.putAll(arguments);
		copy.nodes.addAll(nodes);
		copy.command = command;
		return copy;
	}

	public CommandContextBuilder<S> withArgument(String name, Object value) {
		arguments.put(name, value);
		return this;
	}

	public CommandContextBuilder<S> withNode(CommandNode<S> node) {
		nodes.add(node);
		// Unlike Brigadier, which sets the command through a separate withCommand call, adding a
		// node here also takes its command, even a null one.
		this.command = node.getCommand();
		return this;
	}

	public S getSource() { return source; }
	public Command<S> getCommand() { return command; }
	public List<CommandNode<S>> getNodes() { return nodes; }

	public CommandContext<S> build() {
		return new CommandContext<>(source, input, arguments, command, nodes);
	}
}
