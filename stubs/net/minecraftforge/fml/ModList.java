// Stand-in for Forge 47's ModList (net.minecraftforge.fml): which mods the loader loaded.
package net.minecraftforge.fml;

import java.util.List;
import java.util.Set;

public class ModList {
	private static volatile ModList instance;

	private final Set<String> ids;

	private ModList(Set<String> ids) {
		this.ids = ids;
	}

	/** Null until the loader has built the list, as in Forge. */
	public static ModList get() {
		return instance;
	}

	public boolean isLoaded(String modId) {
		return ids.contains(modId);
	}

	/** Host: set by ModLoader with the ids it loaded. */
	static void set(List<String> modIds) {
		instance = new ModList(Set.copyOf(modIds));
	}
}
