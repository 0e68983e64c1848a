// Working replacement of Brigadier's CommandSyntaxException, written from this mod's calls.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

/**
 * A command that cannot be parsed or run. With an input and a cursor, the message ends with
 * where in the line it went wrong: {@code ... at position 18: aldebaran nonsense<--[HERE]}.
 */
public class CommandSyntaxException extends Exception {
	/** How many characters before the cursor the context shows. */
	public static final int CONTEXT_AMOUNT = 32;

	private final CommandExceptionType type;
	private final Message message;
	private final String input;
	private final int cursor;

	public CommandSyntaxException(CommandExceptionType type, Message message) {
		this(type, message, null, -1);
	}

	public CommandSyntaxException(CommandExceptionType type, Message message, String input, int cursor) {
		// Never records a stack trace, unlike Brigadier's default.
		super(message.getString(), null, false, false);
		this.type = type;
		this.message = message;
		this.input = input;
		this.cursor = cursor;
	}

	@Override
	public String getMessage() {
		String context = getContext();
		return context == null ? message.getString()
				: message.getString() + " at position " + cursor + ": " + context;
	}

	public CommandExceptionType getType() { return type; }
	public String getInput() { return input; }
	public int getCursor() { return cursor; }

	/** The input up to the cursor followed by {@code <--[HERE]}; null without an input. */
	public String getContext() {
		if (input == null || cursor < 0) return null;
		int at = Math.min(cursor, input.length());
		// Brigadier shows 10 characters here, not 32.
		int from = Math.max(0, at - CONTEXT_AMOUNT);
		return (from > 0 ? "..." : "") + input.substring(from, at) + "<--[HERE]";
	}
}
