// Stand-in for Forge 47's ForgeRegistry (net.minecraftforge.registries): ids to values and back.
package net.minecraftforge.registries;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
	private final String name;
	private final Map<String, V> byId = new LinkedHashMap<>();
	private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();

	/** Host: {@code name} is the registry's id, such as "minecraft:particle_type". */
	public ForgeRegistry(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	static String text(ResourceLocation key) {
		return key.m_135827_() + ":" + key.m_135815_();
	}

	/** Host: adds an entry; an id or a value can be registered once only. */
	public synchronized void register(ResourceLocation key, V value) {
		if (byId.containsKey(text(key)) || byValue.containsKey(value)) {
			throw new IllegalStateException("Already registered in " + name + ": " + text(key));
		}
		byId.put(text(key), value);
		byValue.put(value, key);
	}

	@Override
	public synchronized V getValue(ResourceLocation key) {
		return key == null ? null : byId.get(text(key));
	}

	@Override
	public synchronized ResourceLocation getKey(V value) {
		return byValue.get(value);
	}

	@Override
	public synchronized boolean containsKey(ResourceLocation key) {
		return key != null && byId.containsKey(text(key));
	}
}
