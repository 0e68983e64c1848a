// Stand-in for Minecraft 1.20.1's Level (net.minecraft.world.level): flat ground, game time, border, entities by UUID and network id. Methods stay overridable for ClientLevel.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelAccessor {
	/** OVERWORLD */
	public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
	/** Host: the surface height of the flat ground everywhere (the first free y). */
	public static final int SURFACE = 64;

	/** random, isClientSide */
	public final RandomSource f_46441_ = RandomSource.m_216327_();
	public final boolean f_46443_;

	private final ResourceKey<Level> dimension;
	protected long gameTime;
	private final WorldBorder border = new WorldBorder();
	private final DamageSources damageSources = new DamageSources();
	private final Map<UUID, Entity> byUuid = new LinkedHashMap<>();
	private final Map<Integer, Entity> byId = new HashMap<>();

	protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
		this.dimension = dimension;
		this.f_46443_ = isClientSide;
	}

	/** dimension, getGameTime, getRandom, getRainLevel (never rains) */
	public ResourceKey<Level> m_46472_() { return dimension; }
	public long m_46467_() { return gameTime; }
	public RandomSource m_213780_() { return f_46441_; }
	public float m_46722_(float partial) { return 0f; }
	/** getServer (none for a plain level), getChunkSource, getChunk */
	public MinecraftServer m_7654_() { return null; }
	/**
	 * Null here; Minecraft's levels always have a chunk source.
	 */
	public ChunkSource m_7726_() { return null; }
	/**
	 * A new chunk on every call; Minecraft returns the loaded one.
	 */
	public LevelChunk m_6325_(int x, int z) { return new LevelChunk(this, new ChunkPos(x, z)); }
	/** getWorldBorder, getHeight (the flat surface), damageSources */
	public WorldBorder m_6857_() { return border; }
	public int m_6924_(Heightmap.Types type, int x, int z) { return SURFACE; }
	public DamageSources m_269111_() { return damageSources; }

	/** addParticle: plain here; the client level draws them */
	public void m_7106_(ParticleOptions particle, double x, double y, double z, double vx, double vy, double vz) {}
	/** playSound: plain */
	public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
	public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}

	// ---- entities

	/** addFreshEntity: false when its UUID is already here or it was removed */
	public boolean m_7967_(Entity e) {
		if (e.m_213877_() || byUuid.containsKey(e.m_20148_())) return false;
		e.setLevel(this);
		byUuid.put(e.m_20148_(), e);
		byId.put(e.m_19879_(), e);
		return true;
	}
	/** Host: takes an entity out of this level's storage. */
	public void removeEntity(Entity e) {
		if (byUuid.get(e.m_20148_()) == e) byUuid.remove(e.m_20148_());
		byId.remove(e.m_19879_(), e);
	}
	/** Host: every entity here, as a copy. */
	public List<Entity> entities() { return new ArrayList<>(byUuid.values()); }
	protected Collection<Entity> entityView() { return byUuid.values(); }
	/** getEntity by network id */
	public Entity m_6815_(int id) { return byId.get(id); }
	/** Host: an entity by UUID (ServerLevel's m_8791_). */
	protected Entity byUuid(UUID id) { return byUuid.get(id); }

	/** getEntities: those (but except) whose box meets the box and that pass the test */
	public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> test) {
		List<Entity> out = new ArrayList<>();
		// Minecraft also returns matching ender dragon parts.
		for (Entity e : entities())
			if (e != except && e.m_20191_().m_82381_(box) && (test == null || test.test(e))) out.add(e);
		return out;
	}
	/** getEntitiesOfClass */
	public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
		List<T> out = new ArrayList<>();
		// Spectators are kept here; Minecraft's two-argument form filters them out.
		for (Entity e : entities()) if (type.isInstance(e) && e.m_20191_().m_82381_(box)) out.add(type.cast(e));
		return out;
	}

	@Override public String toString() { return getClass().getSimpleName() + "[" + dimension.m_135782_() + "]"; }
}
