// Working replacement of Brigadier's FloatArgumentType, written from this mod's calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.Errors;

/** A float within [minimum, maximum]. */
public class FloatArgumentType implements ArgumentType<Float> {
	private final float minimum;
	private final float maximum;

	private FloatArgumentType(float minimum, float maximum) {
		this.minimum = minimum;
		this.maximum = maximum;
	}

	public static FloatArgumentType floatArg() {
		return floatArg(-Float.MAX_VALUE, Float.MAX_VALUE);
	}

	public static FloatArgumentType floatArg(float min) {
		return floatArg(min, Float.MAX_VALUE);
	}

	public static FloatArgumentType floatArg(float min, float max) {
		return new FloatArgumentType(min, max);
	}

	public static float getFloat(CommandContext<?> context, String name) {
		return context.getArgument(name, Float.class);
	}

	@Override
	public Float parse(StringReader reader) throws CommandSyntaxException {
		int start = reader.getCursor();
		float value = reader.readFloat();
		if (value < minimum || value > maximum) {
			reader.setCursor(start);
			String why = value < minimum ? "must not be less than " + minimum : "must not be more than " + maximum;
			// The range error passes one ready-made sentence through a one-value type, where
			// Brigadier's own float range errors take the found value and the bound as two
			// arguments.
			throw Errors.FLOAT_OUT_OF_RANGE.createWithContext(reader, why + ", found " + value);
		}
		return value;
	}
}
