/*
 * Mod entry point that registers two particle types and one sound with their deferred registers on
 * the mod event bus, then registers the common tuning config and the client HUD config. On common
 * setup it queues Authority registration and then network registration as deferred work.
 */
package com.alvevo.aldebaran;

import com.mojang.logging.LogUtils;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;

@Mod(AldebaranMod.MOD_ID)
public class AldebaranMod {
	public static final String MOD_ID = "reauthaldebaran";
	public static final Logger LOGGER = LogUtils.getLogger();

	// Particles — the Domain's light.
	public static final DeferredRegister<ParticleType<?>> PARTICLES =
			DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, MOD_ID);
	/**
	 * The true flag lets these particles show even when the client limits particles.
	 */
	public static final RegistryObject<SimpleParticleType> SPARK = PARTICLES.register("spark", () -> new SimpleParticleType(true));
	public static final RegistryObject<SimpleParticleType> GLINT = PARTICLES.register("glint", () -> new SimpleParticleType(true));

	public static final DeferredRegister<SoundEvent> SOUNDS =
			DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, MOD_ID);
	/**
	 * The sound's id is built from MOD_ID, so it matches the registered name
	 * reauthaldebaran:clash.
	 */
	public static final RegistryObject<SoundEvent> CLASH = SOUNDS.register("clash",
			() -> SoundEvent.m_262824_(ResourceLocation.m_135820_(MOD_ID + ":clash")));

	public AldebaranMod(FMLJavaModLoadingContext context) {
		IEventBus modEventBus = context.getModEventBus();
		modEventBus.addListener(this::setup);
		// Both registers must be attached in the constructor, or their RegistryObjects are never
		// filled when the registry events fire.
		PARTICLES.register(modEventBus);
		SOUNDS.register(modEventBus);
		// The Domain's shape and the Aggressor loop's clock — server-tunable.
		context.registerConfig(ModConfig.Type.COMMON, AlTuning.SPEC);
		// The HUD's settings — client-only.
		context.registerConfig(ModConfig.Type.CLIENT, AlClientConfig.SPEC);
	}

	private void setup(final FMLCommonSetupEvent event) {
		// enqueueWork runs the registrations as deferred work, with the Authority registered
		// before the network.
		event.enqueueWork(() -> {
			AldebaranAuthority.register();
			AlNet.register();
		});
		// This logs as soon as setup is called, before the queued work has run.
		LOGGER.info("Let's ask the stars themselves.");
	}

}
