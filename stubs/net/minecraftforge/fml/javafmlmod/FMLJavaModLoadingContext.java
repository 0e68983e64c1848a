// Stand-in for Forge 47's FMLJavaModLoadingContext (net.minecraftforge.fml.javafmlmod): what a mod's constructor receives.
package net.minecraftforge.fml.javafmlmod;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.IConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

/**
 * No static get(), unlike Forge; the constructor receives it.
 */
public class FMLJavaModLoadingContext {
	private final IEventBus modBus;
	private final String modId;
	private final List<ModConfig> configs = new ArrayList<>();

	public FMLJavaModLoadingContext(IEventBus modBus) {
		this(modBus, "");
	}

	/** Host: the loader names the mod so registered configs get their file names. */
	public FMLJavaModLoadingContext(IEventBus modBus, String modId) {
		this.modBus = modBus;
		this.modId = modId;
	}

	public IEventBus getModEventBus() {
		return modBus;
	}

	public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec) {
		configs.add(new ModConfig(type, spec, modId));
	}

	/** Host: the configs registered so far. */
	public List<ModConfig> getConfigs() {
		return configs;
	}
}
