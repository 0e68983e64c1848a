// Stand-in for Minecraft 1.20.1's TicketType (net.minecraft.server.level): a named kind of chunk ticket.
package net.minecraft.server.level;

import java.util.Comparator;

public class TicketType<T> {
	private final String name;

	/**
	 * Only the name is kept; Minecraft's TicketType also keeps the comparator.
	 */
	private TicketType(String name) {
		this.name = name;
	}

	/** create */
	public static <T> TicketType<T> m_9462_(String name, Comparator<T> comparator) { return new TicketType<>(name); }
	@Override public String toString() { return name; }
}
