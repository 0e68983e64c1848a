// Stand-in for Forge's Event (net.minecraftforge.eventbus.api): the base of every event, with canceling.
package net.minecraftforge.eventbus.api;

/**
 * Lacks Forge's Result, getResult and setResult.
 */
public class Event {
	private static final ClassValue<Boolean> CANCELABLE = new ClassValue<>() {
		@Override
		protected Boolean computeValue(Class<?> type) {
			for (Class<?> c = type; c != null; c = c.getSuperclass()) {
				if (c.isAnnotationPresent(Cancelable.class)) {
					return true;
				}
			}
			return false;
		}
	};

	private boolean canceled;

	public Event() {
	}

	/** True when this event's class or one of its superclasses carries @Cancelable. */
	public boolean isCancelable() {
		return CANCELABLE.get(getClass());
	}

	public boolean isCanceled() {
		return canceled;
	}

	/** Cancels the event; a non-cancelable event refuses, as in Forge. */
	public void setCanceled(boolean cancel) {
		if (!isCancelable()) {
			throw new UnsupportedOperationException(
					"setCanceled called on an event that cannot be canceled: " + getClass().getName());
		}
		canceled = cancel;
	}
}
