package com.alvevo.aldebaran;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * One live Domain: its side, the loop clock, and the memory of its previous loop.
 */
final class Domain {
	/** Where an occupant stood before they were folded in. */
	record Origin(ResourceKey<Level> level, Vec3 pos, float yRot, float xRot) {}

	final UUID owner;
	final ServerLevel level;
	Vec3 center;
	final double radius;
	Landscape landscape;

	/** Game time this Domain was created. */
	long start;
	boolean open;

	long transferAt;
	final ResourceKey<Level> originLevel;
	final Vec3 originCenter;
	final ChunkPos region;

	final Map<UUID, Origin> origins = new HashMap<>();
	boolean hadOpponents;
	long closeAt = -1L;

	UUID target;
	final Set<UUID> fallen = new HashSet<>();

	final Map<UUID, Snap.PlayerSnap> players = new HashMap<>();
	final List<Snap.MobSnap> mobs = new ArrayList<>();
	/** Matrix original UUID → UUID of its current living copy. */
	final Map<UUID, UUID> alias = new HashMap<>();

	Side side = Side.VICTIM;
	long loopStart;
	int loops;
	int aggressorLoops;

	float resolve = 0.75f;
	float hpSum;
	float score;
	int hpN;
	Map<UUID, Track> prev = new HashMap<>();
	/** This loop's samples. */
	Map<UUID, Track> cur = new HashMap<>();
	final Map<UUID, Integer> flagAcc = new HashMap<>();

	final Set<UUID> diverged = new HashSet<>();
	final Set<UUID> noAiByUs = new HashSet<>();

	final Map<UUID, Predict.Mark> marks = new HashMap<>();
	final List<Predict.Strike> strikes = new ArrayList<>();
	final Set<UUID> held = new HashSet<>();
	final Set<UUID> heldMobs = new HashSet<>();

	Domain(UUID owner, ServerLevel level, Vec3 center, double radius, Landscape landscape, long now,
		   ResourceKey<Level> originLevel, Vec3 originCenter, ChunkPos region) {
		this.owner = owner;
		this.level = level;
		this.center = center;
		this.radius = radius;
		this.landscape = landscape;
		this.start = now;
		this.loopStart = now;
		this.originLevel = originLevel;
		this.originCenter = originCenter;
		this.region = region;
	}

	/** Ticks since the current loop began. */
	int loopTick() {
		return (int) (level.m_46467_() - loopStart);
	}

	/** On the victim side only the owner remembers; on the aggressor side everyone but the owner does. */
	boolean remembers(UUID current) {
		return side == Side.VICTIM ? current.equals(owner) : !current.equals(owner);
	}

	/** The matrix key (original UUID) behind a living copy's UUID, or null if it isn't one here. */
	UUID matrixId(UUID current) {
		// The matrix key lookup is a linear scan of alias values; alias should map each copy UUID
		// from at most one original.
		for (var e : alias.entrySet())
			if (e.getValue().equals(current)) return e.getKey();
		return null;
	}

	boolean contains(Entity e) {
		return contains(e.m_20185_(), e.m_20186_(), e.m_20189_(), 0.0);
	}

	/** Horizontal disc plus a vertical band, same-level frame. */
	boolean contains(double x, double y, double z, double margin) {
		double dx = x - center.f_82479_, dz = z - center.f_82481_;
		double r = radius + margin;
		// Vertical test uses the same radius as the disc, so the shape is a cylinder of height 2r,
		// not a sphere.
		return dx * dx + dz * dz <= r * r && Math.abs(y - center.f_82480_) <= r;
	}

	AABB box() {
		// The cube encloses the cylinder from contains() with no margin.
		return new AABB(center.f_82479_ - radius, center.f_82480_ - radius, center.f_82481_ - radius,
				center.f_82479_ + radius, center.f_82480_ + radius, center.f_82481_ + radius);
	}
}
