// Stand-in for Forge's IEventBus (net.minecraftforge.eventbus.api): the bus interface the mod and the host use.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

/**
 * No unregister, unlike Forge's IEventBus.
 */
public interface IEventBus {
	/** A Class: its static @SubscribeEvent methods; any other object: its instance ones. */
	void register(Object target);

	/** The event type is read from the consumer's type argument. */
	<T extends Event> void addListener(Consumer<T> consumer);

	<T extends Event> void addListener(EventPriority priority, Consumer<T> consumer);

	<T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer);

	/** Delivers the event; true when it ended canceled. */
	boolean post(Event event);
}
