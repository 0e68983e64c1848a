// Stand-in for Forge 47's @Mod (net.minecraftforge.fml.common): marks the mod's entry class and its automatic subscribers.
package net.minecraftforge.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.minecraftforge.api.distmarker.Dist;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod {
	/** The mod id. */
	String value();

	/** A class whose static @SubscribeEvent methods the loader registers on the chosen bus. */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	@interface EventBusSubscriber {
		/** The sides on which the class is registered. */
		Dist[] value() default { Dist.CLIENT, Dist.DEDICATED_SERVER };

		/** The mod it belongs to; empty: the mod whose package tree holds it. */
		String modid() default "";

		Bus bus() default Bus.FORGE;

		enum Bus {
			/** MinecraftForge.EVENT_BUS, the game's events. */
			FORGE,
			/** The mod's own bus, its loading events. */
			MOD
		}
	}
}
