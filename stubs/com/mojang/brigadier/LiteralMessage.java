// Working replacement of Brigadier's LiteralMessage, written from this mod's calls.
package com.mojang.brigadier;

/** A plain-text Message. */
public class LiteralMessage implements Message {
	private final String text;

	public LiteralMessage(String text) {
		this.text = text;
	}

	@Override
	public String getString() {
		return text;
	}

	@Override
	public String toString() {
		return text;
	}
}
