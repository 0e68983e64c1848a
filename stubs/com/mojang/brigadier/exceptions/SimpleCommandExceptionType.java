// Working replacement of Brigadier's SimpleCommandExceptionType, written from this mod's calls.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;
import com.mojang.brigadier.StringReader;

/** An error with a fixed message. */
public class SimpleCommandExceptionType implements CommandExceptionType {
	private final Message message;

	public SimpleCommandExceptionType(Message message) {
		this.message = message;
	}

	public CommandSyntaxException create() {
		return new CommandSyntaxException(this, message);
	}

	/** Marks the reader's input and cursor. */
	public CommandSyntaxException createWithContext(StringReader reader) {
		return new CommandSyntaxException(this, message, reader.getString(), reader.getCursor());
	}

	@Override
	public String toString() {
		return message.getString();
	}
}
