/*
 * Defines the server-tunable values for the Domain's shape, the Birth roll and the Aggressor
 * loop's clock and predict blow, all in one static initializer through a single ForgeConfigSpec
 * builder. Each field is a handle whose get() reads the currently loaded value, kept within the
 * range given at its definition. SPEC is built last so that it holds every value, and the mod
 * constructor registers it as the COMMON config.
 */
package com.alvevo.aldebaran;

import net.minecraftforge.common.ForgeConfigSpec;

/** The Domains' shape and the Aggressor's clock, readable and settable on a server. */
public final class AlTuning {

	public static final ForgeConfigSpec SPEC;

	public static final ForgeConfigSpec.IntValue BORN_ONE_IN;
	public static final ForgeConfigSpec.IntValue RADIUS;
	public static final ForgeConfigSpec.IntValue MAX_SECONDS;
	public static final ForgeConfigSpec.IntValue COOLDOWN_SECONDS;
	public static final ForgeConfigSpec.IntValue LOOP_SECONDS;
	public static final ForgeConfigSpec.IntValue BREAK_LOOPS;
	public static final ForgeConfigSpec.DoubleValue WAYPOINT_RADIUS;
	public static final ForgeConfigSpec.DoubleValue WAYPOINT_MAX_MISS;
	public static final ForgeConfigSpec.DoubleValue PREDICT_MIN;
	public static final ForgeConfigSpec.DoubleValue PREDICT_MAX;
	public static final ForgeConfigSpec.IntValue PREDICT_WINDOW_SECONDS;

	static {
		ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

		// One in this many first-spawns will be born with Aldebaran's Authority (1 = every one). Per world, one try.
		BORN_ONE_IN = b
				.comment("Chance to be born with Aldebaran's Authority on first spawn: 1 in N (100 = 1%). 0 = never. One per world.")
				.defineInRange("bornOneIn", 100, 0, 1_000_000);

		// The spec checks each stored value against its range, so a radius outside 16 to 96 in the
		// file is not accepted as written.
		RADIUS = b.comment("Radius of the Domain, in blocks.")
				.defineInRange("radius", 48, 16, 96);

		MAX_SECONDS = b.comment("The Domain ends by itself after this long.")
				.defineInRange("maxSeconds", 600, 30, 7200);

		COOLDOWN_SECONDS = b.comment("Wait after a Domain ends before another can open.")
				.defineInRange("cooldownSeconds", 45, 0, 3600);

		LOOP_SECONDS = b.comment("Aggressor side: how long one loop lasts if nobody dies.")
				.defineInRange("loopSeconds", 60, 10, 300);

		BREAK_LOOPS = b.comment("Aggressor side: loops before those who remember break and it lets them go.")
				.defineInRange("breakLoops", 12, 1, 1000);

		WAYPOINT_RADIUS = b.comment("Blocks within which a waypoint of the previous loop counts as reached.")
				.defineInRange("waypointRadius", 2.5, 0.5, 8.0);

		WAYPOINT_MAX_MISS = b.comment("Miss distance (blocks) at which the predict blow does its maximum.")
				.defineInRange("waypointMaxMiss", 12.0, 3.0, 64.0);

		PREDICT_MIN = b.comment("Predict blow damage for the smallest miss, as a fraction of the victim's max health.")
				.defineInRange("predictMin", 0.25, 0.0, 1.0);

		PREDICT_MAX = b.comment("Predict blow damage for the biggest miss, as a fraction of the victim's max health.")
				.defineInRange("predictMax", 0.75, 0.0, 1.0);

		PREDICT_WINDOW_SECONDS = b.comment("How long the one who remembers has to land the predict blow.")
				.defineInRange("predictWindowSeconds", 3, 1, 20);

		// build() must come after every define call, because only values defined before it are
		// part of SPEC.
		SPEC = b.build();
	}

	/**
	 * Holds only static handles, so it is never instantiated.
	 */
	private AlTuning() {}
}
