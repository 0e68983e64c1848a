// Stand-in for Minecraft 1.20.1's Entity (net.minecraft.world.entity) with Forge's additions: position, rotation, motion, ids, NBT, teleports; no physics.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.PortalInfo;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.ITeleporter;

public abstract class Entity {
	public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION }

	private static final AtomicInteger NEXT_ID = new AtomicInteger();

	private final EntityType<?> type;
	private Level level;
	private final int id = NEXT_ID.incrementAndGet();
	protected UUID uuid = UUID.randomUUID();
	private double x, y, z;
	private float yRot, xRot, yHeadRot;
	private Vec3 deltaMovement = Vec3.f_82478_;
	private RemovalReason removalReason;
	private boolean shiftKeyDown;
	private int airSupply = 300, remainingFireTicks;
	private CompoundTag persistentData;
	protected final RandomSource random = RandomSource.m_216327_();

	/** tickCount, invulnerableTime, fallDistance, hurtMarked */
	public int f_19797_;
	public int f_19802_;
	public float f_19789_;
	public boolean f_19864_;

	protected Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
	}

	/** level */
	public Level m_9236_() { return level; }
	/** Host: moves the entity's reference to another level (storage is the level's job). */
	public void setLevel(Level level) { this.level = level; }
	/** getType, getId, getUUID, setUUID */
	public EntityType<?> m_6095_() { return type; }
	public int m_19879_() { return id; }
	public UUID m_20148_() { return uuid; }
	// ---- position, rotation, motion

	public double m_20185_() { return x; }
	public double m_20186_() { return y; }
	public double m_20189_() { return z; }
	/** position, blockPosition */
	public Vec3 m_20182_() { return new Vec3(x, y, z); }
	public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
	/** setPos */
	public void m_6034_(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
	/** teleportTo (same level) */
	public void m_6021_(double x, double y, double z) { m_6034_(x, y, z); }
	/** moveTo with rotation */
	public void m_7678_(double x, double y, double z, float yRot, float xRot) {
		m_6034_(x, y, z);
		m_146922_(yRot);
		m_146926_(xRot);
	}
	/** getYRot, getXRot, setYRot, setXRot, setYHeadRot, getYHeadRot */
	public float m_146908_() { return yRot; }
	public float m_146909_() { return xRot; }
	public void m_146922_(float v) { yRot = v; }
	public void m_146926_(float v) { xRot = v; }
	public void m_5616_(float v) { yHeadRot = v; }
	public float m_6080_() { return yHeadRot; }

	/** getDeltaMovement, setDeltaMovement */
	public Vec3 m_20184_() { return deltaMovement; }
	public void m_20256_(Vec3 v) { deltaMovement = v; }
	public void m_20334_(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }

	/** getBbWidth, getEyeHeight */
	public float m_20205_() { return type.width; }
	public float m_20192_() { return type.eyeHeight; }
	/** getBoundingBox: the type's size standing at the position */
	public AABB m_20191_() {
		double w = type.width / 2.0;
		return new AABB(x - w, y, z - w, x + w, y + type.height, z + w);
	}
	/** getEyePosition */
	public Vec3 m_146892_() { return new Vec3(x, y + m_20192_(), z); }
	/** getLookAngle, from yaw and pitch */
	public Vec3 m_20154_() {
		float pitch = xRot * ((float) Math.PI / 180f), yaw = -yRot * ((float) Math.PI / 180f);
		double h = Math.cos(pitch);
		return new Vec3(Math.sin(yaw) * h, -Math.sin(pitch), Math.cos(yaw) * h);
	}
	/** distanceTo, distanceToSqr */
	public float m_20270_(Entity e) { return (float) Math.sqrt(m_20280_(e)); }
	public double m_20280_(Entity e) { return m_20275_(e.x, e.y, e.z); }
	public double m_20275_(double x, double y, double z) {
		double dx = this.x - x, dy = this.y - y, dz = this.z - z;
		return dx * dx + dy * dy + dz * dz;
	}

	// ---- state

	/** isShiftKeyDown; the host sets it with setShiftKeyDown */
	public boolean m_6144_() { return shiftKeyDown; }
	public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
	/** isInvisible: nobody is */
	public boolean m_20145_() { return false; }
	/** isPassenger (nobody rides here), isSpectator */
	public boolean m_20159_() { return false; }
	public boolean m_5833_() { return false; }
	/** clearFire, setAirSupply, getMaxAirSupply */
	public void m_20095_() { remainingFireTicks = 0; }
	public void m_20301_(int v) { airSupply = v; }
	public int m_6062_() { return 300; }
	/** getRandom, damageSources */
	public RandomSource m_217043_() { return random; }
	public DamageSources m_269291_() { return level.m_269111_(); }
	/** Forge: the entity's own saved data */
	public CompoundTag getPersistentData() {
		if (persistentData == null) persistentData = new CompoundTag();
		return persistentData;
	}
	/** Host: replaces the persistent data (a respawn keeps only part of it). */
	public void setPersistentData(CompoundTag tag) { persistentData = tag; }

	/** isAlive */
	public boolean m_6084_() { return !m_213877_(); }
	/** isRemoved */
	public boolean m_213877_() { return removalReason != null; }
	/** remove: gone from its level for good */
	public void m_142687_(RemovalReason reason) {
		if (removalReason == null) removalReason = reason;
		if (level != null) level.removeEntity(this);
	}
	/** discard (a removal, not a death) */
	public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }
	/** kill */
	public void m_6074_() { m_142687_(RemovalReason.KILLED); }
	/** hurt: a plain entity takes no damage */
	public boolean m_6469_(DamageSource source, float amount) { return false; }

	/** tick: tickCount up, invulnerable time down (no physics, no AI) */
	public void m_8119_() {
		f_19797_++;
		if (f_19802_ > 0) f_19802_--;
		if (remainingFireTicks > 0) remainingFireTicks--;
	}

	// ---- levels

	/** Host: takes the entity out of its level and adds it to another. */
	protected void changeLevel(Level dest) {
		if (level != null) level.removeEntity(this);
		level = dest;
		dest.m_7967_(this);
	}

	/** Forge: moves to another level at the teleporter's PortalInfo; the same entity goes on. */
	public Entity changeDimension(ServerLevel dest, ITeleporter teleporter) {
		if (!(level instanceof ServerLevel from) || m_213877_()) return null;
		PortalInfo info = teleporter.getPortalInfo(this, dest, l -> new PortalInfo(m_20182_(), deltaMovement, yRot, xRot));
		if (info == null) return null;
		// The same object moves on here. Forge's Entity makes a copy in the new level and removes
		// this one, except for players.
		return teleporter.placeEntity(this, from, dest, info.f_77678_, spawnPortal -> {
			if (level != dest) changeLevel(dest);
			m_7678_(info.f_77676_.f_82479_, info.f_77676_.f_82480_, info.f_77676_.f_82481_, info.f_77678_, info.f_77679_);
			m_20256_(info.f_77677_);
			return this;
		});
	}

	// ---- NBT

	/** save: "id" and the entity's data; false for a passenger or a removed entity */
	public boolean m_20223_(CompoundTag tag) {
		// Any removal refuses here, and players save like others. Minecraft still saves an entity
		// unloaded to its chunk or with its player, and never saves a player this way.
		if (m_213877_() || m_20159_()) return false;
		tag.m_128359_("id", EntityType.m_20613_(type).toString());
		m_20240_(tag);
		return true;
	}

	/** saveWithoutId */
	public CompoundTag m_20240_(CompoundTag tag) {
		tag.m_128362_("UUID", uuid);
		// This writes separate PosX/PosY/PosZ, Motion and Yaw/Pitch keys. Minecraft writes Pos,
		// Motion and Rotation lists, so tags do not carry between the two.
		tag.m_128347_("PosX", x);
		tag.m_128347_("PosY", y);
		tag.m_128347_("PosZ", z);
		tag.m_128350_("Yaw", yRot);
		tag.m_128350_("Pitch", xRot);
		tag.m_128347_("MotionX", deltaMovement.f_82479_);
		tag.m_128347_("MotionY", deltaMovement.f_82480_);
		tag.m_128347_("MotionZ", deltaMovement.f_82481_);
		tag.m_128350_("FallDistance", f_19789_);
		tag.m_128405_("Air", airSupply);
		if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
		m_7380_(tag);
		return tag;
	}

	/** load */
	public void m_20258_(CompoundTag tag) {
		if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
		m_7678_(tag.m_128459_("PosX"), tag.m_128459_("PosY"), tag.m_128459_("PosZ"), tag.m_128457_("Yaw"), tag.m_128457_("Pitch"));
		m_20334_(tag.m_128459_("MotionX"), tag.m_128459_("MotionY"), tag.m_128459_("MotionZ"));
		f_19789_ = tag.m_128457_("FallDistance");
		airSupply = tag.m_128451_("Air");
		if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData").m_6426_();
		m_7378_(tag);
	}

	/** addAdditionalSaveData, readAdditionalSaveData: each kind's own fields */
	protected void m_7380_(CompoundTag tag) {}
	protected void m_7378_(CompoundTag tag) {}

	@Override public String toString() {
		return getClass().getSimpleName() + "[" + uuid + ", l='" + (level == null ? "~NULL~" : level.m_46472_().m_135782_()) + "', x=" + x + ", y=" + y + ", z=" + z + "]";
	}
}
