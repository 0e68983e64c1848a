// Working replacement of AuthCore's Authority (com.alvevo.authcore.api), written from this mod's calls.
package com.alvevo.authcore.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.resources.ResourceLocation;

/** An Authority as data: every value its builder was given. */
public record Authority(ResourceLocation id, String key, ChatFormatting colour, int hud, int threshold,
		int madnessPerUse, String refusal, String confirmFits, String confirmAgain,
		List<List<String>> voices, List<Variant> variants) {

	public static Builder builder(ResourceLocation id, String key) {
		return new Builder(id, key);
	}

	/** The variant a carrier uses: the first one, or null. */
	public Variant variant() {
		return variants.isEmpty() ? null : variants.get(0);
	}

	/** Collects an Authority's values. */
	public static final class Builder {
		private final ResourceLocation id;
		private final String key;
		private ChatFormatting colour;
		private int hud;
		private int threshold;
		private int madnessPerUse;
		private String refusal;
		private String confirmFits;
		private String confirmAgain;
		private final List<List<String>> voices = new ArrayList<>();
		private final List<Variant> variants = new ArrayList<>();

		private Builder(ResourceLocation id, String key) {
			this.id = id;
			this.key = key;
		}

		public Builder colour(ChatFormatting colour) { this.colour = colour; return this; }
		public Builder hud(int rgb) { this.hud = rgb; return this; }
		public Builder threshold(int threshold) { this.threshold = threshold; return this; }
		public Builder madnessPerUse(int madness) { this.madnessPerUse = madness; return this; }
		public Builder refusal(String key) { this.refusal = key; return this; }

		public Builder confirm(String fits, String again) {
			this.confirmFits = fits;
			this.confirmAgain = again;
			return this;
		}

		/** One list of voice line keys per stage. */
		@SafeVarargs
		public final Builder voices(List<String>... stages) {
			for (List<String> stage : stages) voices.add(List.copyOf(stage));
			return this;
		}

		public Builder variants(Variant... given) {
			variants.addAll(List.of(given));
			return this;
		}

		public Authority build() {
			return new Authority(id, key, colour, hud, threshold, madnessPerUse, refusal, confirmFits,
					confirmAgain, List.copyOf(voices), List.copyOf(variants));
		}
	}
}
