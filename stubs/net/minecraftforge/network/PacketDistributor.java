// Stand-in for Forge 47's PacketDistributor (net.minecraftforge.network): which players a packet goes to.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.server.ServerLifecycleHooks;

public class PacketDistributor<T> {
	/** Just this player. */
	public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(p -> List.of(p));

	/** Players in the point's level within its radius of it. */
	public static final PacketDistributor<TargetPoint> NEAR = new PacketDistributor<>(PacketDistributor::near);

	/** Players in the entity's level, and the entity itself when it is a player. */
	public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(PacketDistributor::trackingAndSelf);

	private final Function<T, List<ServerPlayer>> players;

	private PacketDistributor(Function<T, List<ServerPlayer>> players) {
		this.players = players;
	}

	public PacketTarget with(Supplier<T> arg) {
		return new PacketTarget(() -> players.apply(arg.get()));
	}

	private static List<ServerPlayer> near(TargetPoint tp) {
		MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
		ServerLevel level = server == null ? null : server.m_129880_(tp.dim);
		List<ServerPlayer> out = new ArrayList<>();
		if (level != null) {
			for (ServerPlayer p : level.m_6907_()) {
				double dx = p.m_20185_() - tp.x, dy = p.m_20186_() - tp.y, dz = p.m_20189_() - tp.z;
				if (dx * dx + dy * dy + dz * dz < tp.r2 * tp.r2) {
					out.add(p);
				}
			}
		}
		return out;
	}

	private static List<ServerPlayer> trackingAndSelf(Entity e) {
		List<ServerPlayer> out = new ArrayList<>();
		// Every player in the entity's level is taken here, unlike Forge, which sends only to
		// players tracking the entity.
		if (e.m_9236_() instanceof ServerLevel level) {
			out.addAll(level.m_6907_());
		}
		if (e instanceof ServerPlayer self && !out.contains(self)) {
			out.add(self);
		}
		return out;
	}

	/** A point in a level and the radius around it. */
	public static final class TargetPoint {
		public final double x, y, z, r2;
		public final ResourceKey<Level> dim;

		public TargetPoint(double x, double y, double z, double r2, ResourceKey<Level> dim) {
			this.x = x;
			this.y = y;
			this.z = z;
			this.r2 = r2;
			this.dim = dim;
		}
	}

	/** The players a send goes to, worked out at the time of the send. */
	public static final class PacketTarget {
		private final Supplier<List<ServerPlayer>> players;

		PacketTarget(Supplier<List<ServerPlayer>> players) {
			this.players = players;
		}

		/** Host: the receiving players. */
		public List<ServerPlayer> players() {
			return players.get();
		}
	}
}
