// Working replacement of Brigadier's ArgumentType, written from this mod's calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Reads one argument's value from the reader, leaving the cursor after it. */
public interface ArgumentType<T> {
	T parse(StringReader reader) throws CommandSyntaxException;
}
