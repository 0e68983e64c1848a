// Stand-in for Forge 47's ForgeRegistries (net.minecraftforge.registries): the registries this mod uses.
package net.minecraftforge.registries;

import java.util.List;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;

public class ForgeRegistries {
	public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = new ForgeRegistry<>("minecraft:particle_type");
	public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = new ForgeRegistry<>("minecraft:sound_event");
	public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new ForgeRegistry<>("minecraft:entity_type");

	static {
		// The vanilla entity types register themselves as EntityType loads, as at the game's bootstrap.
		try {
			Class.forName(EntityType.class.getName(), true, EntityType.class.getClassLoader());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private ForgeRegistries() {
	}

	/** Host: every registry, in the order the loader fires their registry events. */
	public static List<ForgeRegistry<?>> all() {
		// Only three registries exist in this stub; Forge holds many more.
		return List.of((ForgeRegistry<?>) PARTICLE_TYPES, (ForgeRegistry<?>) SOUND_EVENTS, (ForgeRegistry<?>) ENTITY_TYPES);
	}
}
