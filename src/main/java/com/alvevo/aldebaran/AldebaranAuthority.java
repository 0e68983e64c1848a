package com.alvevo.aldebaran;

import com.alvevo.authcore.Abilities;
import com.alvevo.authcore.AuthData;
import com.alvevo.authcore.api.Ability;
import com.alvevo.authcore.api.Authority;
import com.alvevo.authcore.api.AuthorityRegistry;
import com.alvevo.authcore.api.Variant;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * Aldebaran's Authority as data: one Variant carrying the Domain and settings abilities.
 * Tapping the Domain key and holding it (8 ticks or more) trigger different Domain actions;
 * crouching while pressing it opens a Domain voluntarily.
 */
public final class AldebaranAuthority {
	public static final ResourceLocation ALDEBARAN = id("aldebaran");
	public static final ResourceLocation THOUGHT_EXPERIMENT = id("thought_experiment");

	/** Players whose current hold has already fired its hold action. */
	private static final Set<UUID> HOLD_DONE = new HashSet<>();

	/** Tap and hold tracking for the Domain key — see {@link TapHold}. */
	static final TapHold Z = new TapHold((sp, n) -> {
		// Release of the key: a release after a fired hold only clears the flag, so a long press
		// never also counts as a tap; otherwise a press shorter than 8 ticks is a tap.
		if (!HOLD_DONE.remove(sp.m_20148_()) && n < TapHold.HOLD) Domains.tapZ(sp);
	});

	/**
	 * Crouching routes the press to a voluntary Domain and skips Z.press, so a crouched press
	 * starts no tap/hold tracking.
	 */
	private static final Ability DOMAIN = Ability.selfCharged(id("domain"),
			"ability.reauthaldebaran.domain", 900, 0,
			(sp, v) -> { if (sp.m_6144_()) Domains.voluntary(sp); else Z.press(sp); },
			(sp, v) -> {
				Z.held(sp);
				// HOLD_DONE.add returns false once the player is already in the set, so holdZ
				// fires only once per hold however long the key stays down.
				if (Z.heldFor(sp) >= TapHold.HOLD && HOLD_DONE.add(sp.m_20148_()))
					Domains.holdZ(sp);
			});

	private static final Ability SETTINGS = Ability.selfCharged(id("settings"),
			"ability.reauthaldebaran.settings", 0, 0, (sp, v) -> AlNet.openMenu(sp, 1), null);

	private AldebaranAuthority() {}

	static ResourceLocation id(String path) {
		return ResourceLocation.m_135820_("reauthaldebaran:" + path);
	}

	/** The Domain ability. */
	static Ability domainAbility() { return DOMAIN; }

	/** Neither ability deals damage. */
	private static void declareDamage() {
		DOMAIN.noDamage();
		SETTINGS.noDamage();
	}

	public static void register() {
		declareDamage();
		Variant face = Variant.of(THOUGHT_EXPERIMENT, "variant.reauthaldebaran.thought_experiment", 1, List.of(DOMAIN, SETTINGS));

		AuthorityRegistry.register(Authority.builder(ALDEBARAN, "authority.reauthaldebaran.aldebaran")
				.colour(ChatFormatting.GOLD)
				.hud(0xE8B84A)
				.threshold(100)
				.madnessPerUse(0)
				.refusal("authority.reauthaldebaran.aldebaran.refusal")
				.confirm("authority.reauthaldebaran.aldebaran.fits", "authority.reauthaldebaran.aldebaran.again")
				.voices(List.of("reauthaldebaran.voice.1.a",
								"reauthaldebaran.voice.1.b",
								"reauthaldebaran.voice.1.c"),
						List.of("reauthaldebaran.voice.2.a",
								"reauthaldebaran.voice.2.b",
								"reauthaldebaran.voice.2.c"),
						List.of("reauthaldebaran.voice.3.a",
								"reauthaldebaran.voice.3.b",
								"reauthaldebaran.voice.3.c"))
				.variants(face)
				.build());
	}

	/** True if this player carries Aldebaran's Authority. */
	public static boolean isAl(Player player) {
		return AuthData.carries(player, ALDEBARAN);
	}

	/** True if Aldebaran is the Authority currently selected on this player's wheel. */
	public static boolean isAlActive(Player player) {
		var stack = AuthData.wheel(player);
		// With zero or one Authority on the wheel there is nothing to select, so carrying it is
		// enough to count as active.
		if (stack.size() <= 1) return AuthData.carries(player, ALDEBARAN);
		int i = Abilities.activeIndex(player);
		// The index is bounds-checked because the wheel can shrink while the active index still
		// points past its end.
		return i < stack.size() && stack.get(i).id().equals(ALDEBARAN);
	}

	/** Drops the per-player key state for a player leaving. */
	static void forget(ServerPlayer sp) {
		// Both the hold flag and the tap timer are per-UUID in static maps; without this they
		// would outlive the player's session.
		HOLD_DONE.remove(sp.m_20148_());
		Z.forget(sp);
	}
}
