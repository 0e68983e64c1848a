// Working replacement of Brigadier's LiteralCommandNode, written from this mod's calls.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContextBuilder;

import java.util.function.Predicate;

/** A fixed word. */
public class LiteralCommandNode<S> extends CommandNode<S> {
	private final String literal;

	public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
		super(command, requirement);
		this.literal = literal;
	}

	public String getLiteral() {
		return literal;
	}

	@Override
	public String getName() {
		return literal;
	}

	/** True when the next word is exactly this literal. */
	public boolean matches(StringReader reader) {
		String s = reader.getString();
		int end = reader.getCursor() + literal.length();
		return s.startsWith(literal, reader.getCursor()) && (end == s.length() || s.charAt(end) == ' ');
	}

	@Override
	public boolean parse(StringReader reader, CommandContextBuilder<S> context) {
		// Brigadier throws and adds withNode; here false, nothing added.
		if (!matches(reader)) return false;
		reader.setCursor(reader.getCursor() + literal.length());
		return true;
	}
}
