// Working replacement of Brigadier's built-in errors, written from this mod's calls.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.LiteralMessage;

/** The dispatcher's and the argument types' own errors (own wording). */
public final class Errors {
	public static final SimpleCommandExceptionType UNKNOWN_COMMAND =
			new SimpleCommandExceptionType(new LiteralMessage("Unknown or incomplete command"));
	public static final SimpleCommandExceptionType UNKNOWN_ARGUMENT =
			new SimpleCommandExceptionType(new LiteralMessage("Incorrect argument for command"));
	public static final SimpleCommandExceptionType EXPECTED_SEPARATOR =
			new SimpleCommandExceptionType(new LiteralMessage("Expected a space to end one argument before the next"));
	public static final SimpleCommandExceptionType EXPECTED_FLOAT =
			new SimpleCommandExceptionType(new LiteralMessage("Expected a number"));
	public static final DynamicCommandExceptionType INVALID_FLOAT =
			new DynamicCommandExceptionType(v -> new LiteralMessage("Invalid number '" + v + "'"));
	/** The argument is the whole sentence, e.g. "must not be more than 1.0, found 2.0". */
	public static final DynamicCommandExceptionType FLOAT_OUT_OF_RANGE =
			new DynamicCommandExceptionType(v -> new LiteralMessage("Number " + v));

	private Errors() {
	}
}
