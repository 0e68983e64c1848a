// Working replacement of Brigadier's RootCommandNode, written from this mod's calls.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContextBuilder;

/** The nameless top of a tree; also holds a builder's children before they are attached. */
public class RootCommandNode<S> extends CommandNode<S> {
	public RootCommandNode() {
		super(null, null);
	}

	@Override
	public String getName() {
		return "";
	}

	@Override
	public boolean parse(StringReader reader, CommandContextBuilder<S> context) {
		return true;
	}
}
