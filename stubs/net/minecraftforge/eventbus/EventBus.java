// Working replacement of Forge's event bus implementation (net.minecraftforge.eventbus), written from this mod's calls.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Listeners are kept sorted by priority, then by the order they were added. An event reaches every
 * listener whose type is its class or a superclass of it; once canceled, only listeners that asked
 * for canceled events still run. Listeners added while an event is being posted take effect from
 * the next post.
 */
public class EventBus implements IEventBus {
	private record Listener(Class<?> type, EventPriority priority, boolean receiveCanceled, Consumer<Event> call) {
	}

	private final List<Listener> listeners = new ArrayList<>();
	private volatile Listener[] sorted = new Listener[0];

	@Override
	public void register(Object target) {
		boolean isClass = target instanceof Class<?>;
		Class<?> type = isClass ? (Class<?>) target : target.getClass();
		for (Method m : type.getMethods()) {
			SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
			if (sub == null) {
				continue;
			}
			if (Modifier.isStatic(m.getModifiers()) != isClass) {
				throw new IllegalArgumentException("@SubscribeEvent method " + m + (isClass
						? " must be static to register its class" : " must not be static to register an instance"));
			}
			Class<?>[] params = m.getParameterTypes();
			if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
				throw new IllegalArgumentException("@SubscribeEvent method " + m + " must take exactly one Event");
			}
			m.setAccessible(true);
			Object receiver = isClass ? null : target;
			add(new Listener(params[0], sub.priority(), sub.receiveCanceled(), e -> invoke(m, receiver, e)));
		}
	}

	private static void invoke(Method m, Object receiver, Event e) {
		try {
			m.invoke(receiver, e);
		} catch (InvocationTargetException ex) {
			Throwable cause = ex.getCause();
			if (cause instanceof RuntimeException r) {
				throw r;
			}
			if (cause instanceof Error err) {
				throw err;
			}
			throw new RuntimeException(cause);
		} catch (IllegalAccessException ex) {
			throw new IllegalStateException(ex);
		}
	}

	@Override
	public <T extends Event> void addListener(Consumer<T> consumer) {
		addListener(EventPriority.NORMAL, consumer);
	}

	@Override
	public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
		Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
		if (type == TypeResolver.Unknown.class || !Event.class.isAssignableFrom(type)) {
			throw new IllegalArgumentException("Cannot tell the event type of listener " + consumer
					+ "; pass the event class explicitly");
		}
		add(new Listener(type, priority, false, cast(consumer)));
	}

	@Override
	public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType,
			Consumer<T> consumer) {
		add(new Listener(eventType, priority, receiveCanceled, cast(consumer)));
	}

	@SuppressWarnings("unchecked")
	private static <T extends Event> Consumer<Event> cast(Consumer<T> consumer) {
		return (Consumer<Event>) consumer;
	}

	private synchronized void add(Listener l) {
		listeners.add(l);
		List<Listener> copy = new ArrayList<>(listeners);
		copy.sort(Comparator.comparing(Listener::priority)); // stable: equal priorities keep their order
		sorted = copy.toArray(new Listener[0]);
	}

	@Override
	public boolean post(Event event) {
		for (Listener l : sorted) {
			if (!l.type().isInstance(event)) {
				continue;
			}
			if (event.isCanceled() && !l.receiveCanceled()) {
				continue;
			}
			// A listener's exception leaves post at once and skips the later listeners, while
			// Forge's bus first passes it to its exception handler, then rethrows.
			l.call().accept(event);
		}
		return event.isCancelable() && event.isCanceled();
	}
}
