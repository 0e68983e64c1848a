// Stand-in for Minecraft 1.20.1's EntityType (net.minecraft.world.entity): id, factory, size, health and attack per type; NBT loading.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

public class EntityType<T extends Entity> {
	/** Makes a new entity of a type in a level. */
	public interface EntityFactory<T extends Entity> {
		T create(EntityType<T> type, Level level);
	}

	private static final Map<ResourceLocation, EntityType<?>> BY_ID = new LinkedHashMap<>();

	private final ResourceLocation key;
	private final EntityFactory<T> factory;
	/** Host: box width and height, eye height, max health and melee damage. */
	public final float width, height, eyeHeight, maxHealth, attackDamage;

	/**
	 * Max health and attack damage live on the type here; Minecraft keeps them in attribute
	 * suppliers.
	 */
	private EntityType(String id, EntityFactory<T> factory, float width, float height, float eyeHeight, float maxHealth, float attackDamage) {
		this.key = new ResourceLocation(id);
		this.factory = factory;
		this.width = width;
		this.height = height;
		this.eyeHeight = eyeHeight;
		this.maxHealth = maxHealth;
		this.attackDamage = attackDamage;
		BY_ID.put(key, this);
		if (ForgeRegistries.ENTITY_TYPES instanceof ForgeRegistry<EntityType<?>> r && !r.containsKey(key)) r.register(key, this);
	}

	/** ZOMBIE, PLAYER */
	public static final EntityType<Zombie> f_20501_ = new EntityType<>("zombie", Zombie::new, 0.6f, 1.95f, 1.74f, 20, 3);
	public static final EntityType<Player> f_20532_ = new EntityType<>("player", null, 0.6f, 1.8f, 1.62f, 20, 1);
	/** Host: the other vanilla types known here. */
	public static final EntityType<ItemEntity> ITEM = new EntityType<>("item", ItemEntity::new, 0.25f, 0.25f, 0.2125f, 0, 0);
	public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = new EntityType<>("experience_orb", ExperienceOrb::new, 0.5f, 0.5f, 0.425f, 0, 0);
	public static final EntityType<PrimedTnt> TNT = new EntityType<>("tnt", PrimedTnt::new, 0.98f, 0.98f, 0.15f, 0, 0);
	public static final EntityType<EnderDragon> ENDER_DRAGON = new EntityType<>("ender_dragon", EnderDragon::new, 16f, 8f, 6.8f, 200, 10);
	public static final EntityType<Mob> COW = new EntityType<>("cow", Mob::new, 0.9f, 1.4f, 1.3f, 10, 0);
	public static final EntityType<Mob> PIG = new EntityType<>("pig", Mob::new, 0.9f, 0.9f, 0.765f, 10, 0);

	/** create: a new entity, not yet added to the level (null for players) */
	public T m_20615_(Level level) { return factory == null ? null : factory.create(this, level); }

	/** getKey */
	public static ResourceLocation m_20613_(EntityType<?> type) { return type.key; }
	/** byString */
	public static Optional<EntityType<?>> m_20632_(String id) {
		ResourceLocation key = ResourceLocation.m_135820_(id);
		return Optional.ofNullable(key == null ? null : BY_ID.get(key));
	}

	/** loadEntityRecursive: the entity a saved tag describes (passengers are not kept), or null */
	public static Entity m_20645_(CompoundTag tag, Level level, Function<Entity, Entity> after) {
		Entity e = m_20632_(tag.m_128461_("id")).map(t -> (Entity) t.m_20615_(level)).orElse(null);
		if (e == null) return null;
		e.m_20258_(tag);
		return after.apply(e);
	}

	@Override public String toString() { return "entity." + key.m_135827_() + "." + key.m_135815_(); }
}
