// Working replacement of Minecraft 1.20.1's SharedSuggestionProvider (net.minecraft.commands), written from this mod's calls.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;

/** A source that can be asked for completions; the shared helpers. */
public interface SharedSuggestionProvider {
	/** suggest: each candidate that starts with what is typed (ignoring case). */
	static CompletableFuture<Suggestions> m_82970_(Iterable<String> candidates, SuggestionsBuilder builder) {
		String typed = builder.getRemainingLowerCase();
		for (String c : candidates) {
			// Prefix match only; Minecraft also matches after underscores.
			if (c.toLowerCase(Locale.ROOT).startsWith(typed)) builder.suggest(c);
		}
		return builder.buildFuture();
	}
}
