// Working replacement of AuthCore's AuthData (com.alvevo.authcore), written from this mod's calls.
package com.alvevo.authcore;

import com.alvevo.authcore.api.Authority;
import com.alvevo.authcore.api.AuthorityRegistry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

/**
 * What a player's body carries: the wheel of Authorities in order and the cooldowns by id. Kept
 * in the player's Forge persistent data under "PlayerPersisted" / "authcore", so it survives death.
 */
public final class AuthData {
	/** How many Authorities one body can carry. */
	public static final int CAPACITY = 3;

	private AuthData() {
	}

	/** The player's AuthCore tag, attached on first use. */
	static CompoundTag tag(Player player) {
		CompoundTag root = player.getPersistentData();
		CompoundTag persisted = child(root, "PlayerPersisted");
		return child(persisted, "authcore");
	}

	private static CompoundTag child(CompoundTag parent, String key) {
		if (!parent.m_128441_(key)) parent.m_128365_(key, new CompoundTag());
		return parent.m_128469_(key);
	}

	/** The ids on the wheel, in order. */
	public static List<ResourceLocation> wheelIds(Player player) {
		CompoundTag wheel = tag(player).m_128469_("wheel");
		List<ResourceLocation> ids = new ArrayList<>();
		int size = wheel.m_128451_("size");
		for (int i = 0; i < size; i++) {
			ResourceLocation id = ResourceLocation.m_135820_(wheel.m_128461_(String.valueOf(i)));
			if (id != null) ids.add(id);
		}
		return ids;
	}

	private static void setWheel(Player player, List<ResourceLocation> ids) {
		CompoundTag wheel = new CompoundTag();
		wheel.m_128405_("size", ids.size());
		for (int i = 0; i < ids.size(); i++) wheel.m_128359_(String.valueOf(i), ids.get(i).toString());
		tag(player).m_128365_("wheel", wheel);
	}

	/** The carried Authorities in wheel order (ids no longer registered are skipped). */
	public static List<Authority> wheel(Player player) {
		List<Authority> out = new ArrayList<>();
		for (ResourceLocation id : wheelIds(player)) {
			Authority a = AuthorityRegistry.get(id);
			if (a != null) out.add(a);
		}
		return out;
	}

	public static boolean carries(Player player, ResourceLocation id) {
		return wheelIds(player).contains(id);
	}

	/** True when the body already carries it or has a free place. */
	public static boolean hasRoomFor(Player player, Authority authority) {
		List<ResourceLocation> ids = wheelIds(player);
		return ids.contains(authority.id()) || ids.size() < CAPACITY;
	}

	/** Puts it at the end of the wheel; false when already carried or the body is full. */
	public static boolean add(Player player, Authority authority) {
		List<ResourceLocation> ids = wheelIds(player);
		if (ids.contains(authority.id()) || ids.size() >= CAPACITY) return false;
		ids.add(authority.id());
		setWheel(player, ids);
		return true;
	}

	/** The game time until which the cooldown runs; 0 when none was set. */
	public static long getCooldown(Player player, String cooldownId) {
		return tag(player).m_128469_("cooldowns").m_128454_(cooldownId);
	}

	public static void setCooldown(Player player, String cooldownId, long until) {
		CompoundTag cooldowns = child(tag(player), "cooldowns");
		cooldowns.m_128356_(cooldownId, until);
	}

	public static void clearCooldowns(Player player) {
		tag(player).m_128473_("cooldowns");
	}
}
