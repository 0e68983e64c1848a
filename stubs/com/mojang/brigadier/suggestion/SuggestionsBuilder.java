// Working replacement of Brigadier's SuggestionsBuilder, written from this mod's calls.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

/** Gathers completions for the input from {@code start} on. */
public class SuggestionsBuilder {
	private final String input;
	private final int start;
	private final List<String> result = new ArrayList<>();

	public SuggestionsBuilder(String input, int start) {
		this.input = input;
		this.start = start;
	}

	public String getRemaining() { return input.substring(start); }
	public String getRemainingLowerCase() { return getRemaining().toLowerCase(Locale.ROOT); }

	/** Adds a completion (one equal to what is typed already adds nothing). */
	public SuggestionsBuilder suggest(String text) {
		if (!text.equals(getRemaining()) && !result.contains(text)) result.add(text);
		return this;
	}

	public Suggestions build() {
		// Kept in insertion order; Brigadier sorts them ignoring case.
		return new Suggestions(start, result);
	}

	public CompletableFuture<Suggestions> buildFuture() {
		return CompletableFuture.completedFuture(build());
	}
}
