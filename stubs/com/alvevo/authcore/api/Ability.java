// Working replacement of AuthCore's Ability (com.alvevo.authcore.api), written from this mod's calls.
package com.alvevo.authcore.api;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * One ability of a Variant, run by an ability key: {@code press} on the tick the key goes down,
 * {@code held} on each later tick while it stays down. A self-charged ability sets its own
 * cooldown (Abilities.charge); AuthCore does not gate the key on it.
 */
public final class Ability {
	/** A key callback: the player and the variant the ability was used from. */
	@FunctionalInterface
	public interface Action {
		void run(ServerPlayer player, Variant variant);
	}

	private final ResourceLocation id;
	private final String key;
	private final int cooldown;
	private final int cost;
	private final Action press;
	private final Action held;
	private boolean damaging = true;

	private Ability(ResourceLocation id, String key, int cooldown, int cost, Action press, Action held) {
		this.id = id;
		this.key = key;
		this.cooldown = cooldown;
		this.cost = cost;
		this.press = press;
		this.held = held;
	}

	/** id, translation key, cooldown ticks, cost, press callback, held callback (either may be null). */
	public static Ability selfCharged(ResourceLocation id, String key, int cooldown, int cost, Action press, Action held) {
		return new Ability(id, key, cooldown, cost, press, held);
	}

	/** Declares that this ability deals no damage. */
	public Ability noDamage() {
		damaging = false;
		return this;
	}

	/** The key its cooldown is kept under in AuthData. */
	public String cooldownId() {
		return id.toString();
	}

	public ResourceLocation id() { return id; }
	public String key() { return key; }
	public int cooldown() { return cooldown; }
	public int cost() { return cost; }
	public Action press() { return press; }
	public Action held() { return held; }
	public boolean damaging() { return damaging; }
}
