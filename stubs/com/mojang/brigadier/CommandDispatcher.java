// Working replacement of Brigadier's CommandDispatcher, written from this mod's calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.Errors;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The command tree: registers literal roots (same-named roots merge) and parses and runs lines
 * (without the leading slash) for a source.
 */
public class CommandDispatcher<S> {
	private final RootCommandNode<S> root = new RootCommandNode<>();

	public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
		LiteralCommandNode<S> node = command.build();
		root.addChild(node);
		return node;
	}

	public RootCommandNode<S> getRoot() {
		return root;
	}

	public int execute(String input, S source) throws CommandSyntaxException {
		return execute(parse(input, source));
	}

	/**
	 * Runs a parsed line. Input left over: the one error met there, else "Incorrect argument"
	 * (or "Unknown or incomplete command" when not even the first word matched); a line that
	 * ends on a node without a command: "Unknown or incomplete command".
	 */
	public int execute(ParseResults<S> parse) throws CommandSyntaxException {
		StringReader reader = parse.getReader();
		if (reader.canRead()) {
			if (parse.getExceptions().size() == 1) throw parse.getExceptions().values().iterator().next();
			StringReader at = new StringReader(reader);
			if (at.canRead() && at.peek() == ' ') at.skip();
			at.readWord();
			// The error cursor is moved past the next word; Brigadier reports at the reader's own
			// position.
			throw (parse.getContext().getNodes().isEmpty() ? Errors.UNKNOWN_COMMAND : Errors.UNKNOWN_ARGUMENT)
					.createWithContext(at);
		}
		if (parse.getContext().getCommand() == null) throw Errors.UNKNOWN_COMMAND.createWithContext(reader);
		// This runs one command with no forks, redirects or result consumers, unlike Brigadier.
		return parse.getContext().getCommand().run(parse.getContext().build());
	}

	public ParseResults<S> parse(String command, S source) {
		return parseNodes(root, new StringReader(command), new CommandContextBuilder<>(source, command));
	}

	/**
	 * Tries the children of {@code node} at the reader's cursor: the literal named by the next
	 * word if there is one, else the argument children; only children the source can use.
	 * Prefers a branch that read the whole line, then one without errors.
	 */
	private ParseResults<S> parseNodes(CommandNode<S> node, StringReader reader, CommandContextBuilder<S> context) {
		S source = context.getSource();
		Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
		List<ParseResults<S>> found = new ArrayList<>();
		for (CommandNode<S> child : relevant(node, reader)) {
			if (!child.canUse(source)) continue;
			CommandContextBuilder<S> branch = context.copy();
			StringReader r = new StringReader(reader);
			try {
				child.parse(r, branch);
				if (r.canRead() && r.peek() != ' ') throw Errors.EXPECTED_SEPARATOR.createWithContext(r);
			} catch (CommandSyntaxException e) {
				errors.put(child, e);
				continue;
			}
			// Redirect nodes are not followed here, unlike Brigadier.
			branch.withNode(child);
			if (r.canRead(2)) {
				r.skip();
				found.add(parseNodes(child, r, branch));
			} else {
				found.add(new ParseResults<>(branch, r, Map.of()));
			}
		}
		ParseResults<S> best = null;
		for (ParseResults<S> p : found) {
			if (best == null || rank(p) < rank(best)) best = p;
		}
		return best != null ? best : new ParseResults<>(context, reader, errors);
	}

	private static int rank(ParseResults<?> p) {
		return (p.getReader().canRead() ? 2 : 0) + (p.getExceptions().isEmpty() ? 0 : 1);
	}

	private List<CommandNode<S>> relevant(CommandNode<S> node, StringReader reader) {
		List<CommandNode<S>> out = new ArrayList<>();
		for (CommandNode<S> child : node.getChildren()) {
			if (child instanceof LiteralCommandNode<S> literal && literal.matches(reader)) return List.of(child);
		}
		for (CommandNode<S> child : node.getChildren()) {
			if (!(child instanceof LiteralCommandNode)) out.add(child);
		}
		return out;
	}
}
