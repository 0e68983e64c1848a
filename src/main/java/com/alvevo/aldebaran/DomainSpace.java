package com.alvevo.aldebaran;

import java.util.Comparator;
import java.util.Locale;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.portal.PortalInfo;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.ITeleporter;

/**
 * The Domain's ground: the Domain levels, the force-loaded plot region, and moving entities
 * between the world and the Domain. Pure geography: knows nothing of sides, loops, or Resolve.
 */
final class DomainSpace {
	/** Chunk ticket keeping a Domain plot loaded. */
	static final TicketType<ChunkPos> TICKET =
			TicketType.m_9462_(
					"reauthaldebaran_domain", Comparator.comparingLong(ChunkPos::m_45588_));

	private DomainSpace() {}

	static ResourceKey<Level> key(Landscape landscape) {
		// Each Landscape constant has its own level, named by its lower-cased enum name in the mod
		// namespace.
		return ResourceKey.m_135785_(Registries.f_256858_,
				ResourceLocation.m_135820_("reauthaldebaran:" + landscape.name().toLowerCase(Locale.ROOT)));
	}

	static boolean isDomain(Level level) {
		// Any level in this mod's namespace counts as a Domain, not only those keyed from
		// Landscape.
		return level.m_46472_().m_135782_().m_135827_().equals("reauthaldebaran");
	}

	static ServerLevel level(MinecraftServer server, Landscape landscape) {
		return server.m_129880_(key(landscape));
	}

	/** Chunks to keep loaded around a Domain of this radius: its square plus a two-chunk margin. */
	static int ticketRadius(double radius) {
		// Radius 48: ceil(3)+2 = 5 chunks around the plot center.
		return Mth.m_14165_(radius / 16.0) + 2;
	}

	/** A random plot center inside the border, leaving room for the Domain's radius. */
	static ChunkPos pickRegion(RandomSource random, WorldBorder border, double radius) {
		// The 32-block pad keeps the Domain clear of the border; the 128000 cap bounds how far
		// plots scatter on huge borders.
		double room = Math.min(128_000.0,
				border.m_61959_() / 2.0 - radius - 32.0);
		if (room <= 0.0) // tiny border: squat at its middle
			return new ChunkPos(BlockPos.m_274561_(border.m_6347_(), 0.0, border.m_6345_()));
		// The cast truncates toward zero before the shift; >> 4 then floors to chunk coordinates,
		// also for negatives.
		int x = (int) (border.m_6347_() + (random.m_188500_() * 2.0 - 1.0) * room) >> 4;
		int z = (int) (border.m_6345_() + (random.m_188500_() * 2.0 - 1.0) * room) >> 4;
		return new ChunkPos(x, z);
	}

	/** Claim the plot region. */
	static void hold(ServerLevel level, ChunkPos at, double radius) {
		// The same ticket radius must be passed to letGo, or the claim is not released; both
		// derive it from the Domain radius.
		level.m_7726_().m_8387_(TICKET, at, ticketRadius(radius), at);
	}

	/** Release the claim. */
	static void letGo(ServerLevel level, ChunkPos at, double radius) {
		level.m_7726_().m_8438_(TICKET, at, ticketRadius(radius), at);
	}

	/** Surface Y of the generated land at a spot. */
	static double surface(ServerLevel level, double x, double z) {
		// The column may sit in a fresh plot: make sure its chunk is generated before reading it.
		level.m_6325_(Mth.m_14107_(x) >> 4, Mth.m_14107_(z) >> 4);
		return level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.m_14107_(x), Mth.m_14107_(z));
	}

	/** Moves an entity within or across levels; players are teleported, the rest transported. */
	static Entity move(Entity entity, ServerLevel to, double x, double y, double z, float yaw, float pitch) {
		if (entity instanceof ServerPlayer sp) {
			// Players go through teleportTo, which handles both same-level and cross-level moves
			// and keeps the client in sync.
			sp.m_8999_(to, x, y, z, yaw, pitch);
			return sp;
		}
		if (entity.m_9236_() == to) {
			entity.m_7678_(x, y, z, yaw, pitch);
			return entity;
		}
		// The custom teleporter places the entity at the given spot, silently.
		return entity.changeDimension(to, new ITeleporter() {
			@Override
			public PortalInfo getPortalInfo(Entity e, ServerLevel dest,
											Function<ServerLevel, PortalInfo> fallback) {
				return new PortalInfo(new Vec3(x, y, z), Vec3.f_82478_, yaw, pitch);
			}

			@Override
			public boolean playTeleportSound(ServerPlayer p, ServerLevel from, ServerLevel dest) {
				return false;
			}
		});
	}
}
