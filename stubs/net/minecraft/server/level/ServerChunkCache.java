// Stand-in for Minecraft 1.20.1's ServerChunkCache (net.minecraft.server.level): a table of region tickets, nothing loads.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkSource;

public class ServerChunkCache extends ChunkSource {
	/** Host: one region ticket. */
	public record Ticket(TicketType<?> type, ChunkPos pos, int radius, Object value) {}

	private final Set<Ticket> tickets = new LinkedHashSet<>();

	/** addRegionTicket */
	public <T> void m_8387_(TicketType<T> type, ChunkPos pos, int radius, T value) { tickets.add(new Ticket(type, pos, radius, value)); }
	/** removeRegionTicket: only the ticket with the same type, place, radius and value */
	public <T> void m_8438_(TicketType<T> type, ChunkPos pos, int radius, T value) { tickets.remove(new Ticket(type, pos, radius, value)); }
	/** Host: the tickets held now. */
	public List<Ticket> tickets() { return new ArrayList<>(tickets); }
}
