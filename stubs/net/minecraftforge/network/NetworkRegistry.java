// Stand-in for Forge 47's NetworkRegistry (net.minecraftforge.network): makes the mod's SimpleChannel.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetworkRegistry {
	private static final Logger LOGGER = LoggerFactory.getLogger(NetworkRegistry.class);

	private NetworkRegistry() {
	}

	/** Client and server are one build here, so each side must accept the channel's own version. */
	public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
			Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
		String v = version.get();
		if (!clientAcceptedVersions.test(v) || !serverAcceptedVersions.test(v)) {
			LOGGER.error("Channel {}:{} does not accept its own version {}", name.m_135827_(), name.m_135815_(), v);
		}
		return new SimpleChannel(name);
	}
}
