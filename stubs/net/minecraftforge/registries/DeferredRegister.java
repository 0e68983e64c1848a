// Stand-in for Forge 47's DeferredRegister (net.minecraftforge.registries): entries made when the registry event fires.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
	private final ForgeRegistry<T> registry;
	private final String modId;
	private final Map<RegistryObject<? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
	private boolean onBus;
	private boolean done;

	private DeferredRegister(ForgeRegistry<T> registry, String modId) {
		this.registry = registry;
		this.modId = modId;
	}

	@SuppressWarnings("unchecked")
	public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modId) {
		return new DeferredRegister<>((ForgeRegistry<B>) registry, modId);
	}

	/** Adds an entry {@code <modid>:<name>}; its supplier runs when the registry event fires. */
	public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
		if (done) {
			throw new IllegalStateException("Cannot add " + name + " to a DeferredRegister after registration");
		}
		ResourceLocation id = ResourceLocation.m_135820_(modId + ":" + name);
		if (id == null) {
			throw new IllegalArgumentException("Invalid registry name: " + modId + ":" + name);
		}
		RegistryObject<I> obj = new RegistryObject<>(id);
		// A repeated name is not rejected here, unlike Forge, which throws at once on a duplicate;
		// here the clash only fails later, in ForgeRegistry.register, when the event fires.
		entries.put(obj, sup);
		return obj;
	}

	/** Listens on the mod bus for the registry event of this register's registry. */
	public void register(IEventBus bus) {
		if (onBus) {
			throw new IllegalStateException("A DeferredRegister can be put on one event bus only");
		}
		onBus = true;
		bus.addListener(EventPriority.NORMAL, false, RegisterEvent.class, this::addEntries);
	}

	@SuppressWarnings("unchecked")
	private void addEntries(RegisterEvent event) {
		if (event.getForgeRegistry() != registry) {
			return;
		}
		done = true;
		for (Map.Entry<RegistryObject<? extends T>, Supplier<? extends T>> e : entries.entrySet()) {
			T value = e.getValue().get();
			registry.register(e.getKey().getId(), value);
			((RegistryObject<T>) e.getKey()).bind(value);
		}
	}
}
