// Stand-in for Forge 47's ForgeHooksClient (net.minecraftforge.client): the client registrations posted at mod load, kept for the client.
package net.minecraftforge.client;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.IEventBus;

public final class ForgeHooksClient {
	private static final Map<ParticleType<?>, ParticleProvider<?>> PARTICLES = new HashMap<>();
	private static final Map<ResourceLocation, DimensionSpecialEffects> EFFECTS = new HashMap<>();
	private static final Map<String, PlayerRenderer> SKINS = new LinkedHashMap<>();

	private ForgeHooksClient() {}

	/**
	 * Host (called by the loader with a client, once per mod bus): posts the particle, dimension effects and
	 * layer registrations on the mod bus; what every mod registers is kept together.
	 */
	public static synchronized void onModLoad(IEventBus modBus) {
		if (SKINS.isEmpty()) {
			SKINS.put("default", new PlayerRenderer(false));
			SKINS.put("slim", new PlayerRenderer(true));
		}
		modBus.post(new RegisterParticleProvidersEvent(PARTICLES));
		modBus.post(new RegisterDimensionSpecialEffectsEvent(EFFECTS));
		modBus.post(new EntityRenderersEvent.AddLayers(SKINS));
	}

	/** Host: the provider registered for the type, or null. */
	public static ParticleProvider<?> particleProvider(ParticleType<?> type) { return PARTICLES.get(type); }

	/** Host: the effects registered under the id, or null. */
	public static DimensionSpecialEffects effects(ResourceLocation effectsId) {
		return effectsId == null ? null : EFFECTS.get(effectsId);
	}

	/** Host: the player renderer of a skin ("default" or "slim"), or null. */
	public static PlayerRenderer playerRenderer(String skin) { return SKINS.get(skin); }
}
