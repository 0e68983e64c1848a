package com.alvevo.aldebaran;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/** Snapshots of players and entities, used to put them back as they were. */
final class Snap {
    /** A player's position, health, food, inventory, experience and effects. */
    static final class PlayerSnap {
        final double x, y, z;
        final float yRot, xRot;
        final float health;
        final float saturation;
        final int food;
        /** The whole inventory, as saved by the player's inventory. */
        final ListTag inventory = new ListTag();
        final int xpLevel, xpTotal;
        final float xpProgress;
        /** Copies of the active effects; on restore they replace the current ones. */
        final List<MobEffectInstance> effects = new ArrayList<>();

        PlayerSnap(ServerPlayer p) {
            x = p.m_20185_();
            y = p.m_20186_();
            z = p.m_20189_();
            yRot = p.m_146908_();
            xRot = p.m_146909_();
            health = p.m_21223_();
            food = p.m_36324_().m_38702_();
            saturation = p.m_36324_().m_38722_();
            p.m_150109_().m_36026_(inventory);
            xpLevel = p.f_36078_;
            xpTotal = p.f_36079_;
            xpProgress = p.f_36080_;
            // Effects are copied so later changes to the live instances do not alter the snapshot.
            for (MobEffectInstance e : p.m_21220_()) effects.add(new MobEffectInstance(e));
        }

        void restore(ServerPlayer p) {
            // The player is only moved if its current level is a server level; it stays in that
            // level.
            if (p.m_9236_() instanceof ServerLevel level) p.m_8999_(level, x, y, z, yRot, xRot);
            p.m_150109_().m_6211_();
            // A copy of the saved list is loaded so the snapshot can be restored again.
            p.m_150109_().m_36035_(inventory.m_6426_());
            // Resyncs the open container so the client sees the restored inventory.
            p.f_36095_.m_38946_();
            // Health is restored at least at 1 so a restore never leaves the player at zero.
            p.m_21153_(Math.max(1, health));
            p.m_36324_().m_38705_(food);
            p.m_36324_().m_38717_(saturation);
            p.f_19789_ = 0;
            p.m_20256_(Vec3.f_82478_); // no inherited momentum
            p.f_19864_ = true;
            p.m_20095_();
            p.m_20301_(p.m_6062_()); // full air supply
            p.f_36079_ = xpTotal;
            p.f_36080_ = xpProgress;
            // Total and progress are set before the level change.
            p.m_9174_(xpLevel);
            // Current effects are cleared before the saved copies are applied, so effects gained
            // since the snapshot are dropped.
            p.m_21219_();
            // New copies are applied so the snapshot's instances stay unchanged for later
            // restores.
            for (MobEffectInstance e : effects) p.m_7292_(new MobEffectInstance(e));
        }
    }

    /** An entity's saved NBT, position, health and no-AI flag. */
    static final class MobSnap {
        final UUID id;
        final CompoundTag nbt;
        /** Whether the entity type belongs to the "minecraft" namespace. */
        final boolean vanilla;
        final double x, y, z;
        final float health;
        final boolean noAi;

        MobSnap(Entity e) {
            id = e.m_20148_();
            nbt = new CompoundTag();
            e.m_20223_(nbt);
            Optional<ResourceLocation> key = Optional.ofNullable(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()));
            // An entity type with no registry key counts as not vanilla.
            vanilla = key.map(k -> k.m_135827_().equals("minecraft")).orElse(false);
            x = e.m_20185_();
            y = e.m_20186_();
            z = e.m_20189_();
            // Non-living entities store 0 health, which putBack does not apply.
            health = e instanceof LivingEntity le ? le.m_21223_() : 0;
            noAi = e instanceof Mob m && m.m_21525_();
        }

        /** Moves the entity back to the saved position and restores health, effects and AI flag. */
        void putBack(Entity e) {
            e.m_6021_(x, y, z);
            e.m_20256_(Vec3.f_82478_);
            e.f_19789_ = 0;
            e.m_20095_();
            // Health is clamped to at least 1 and at most the current max health.
            if (e instanceof LivingEntity le) { le.m_21153_(Math.min(le.m_21233_(), Math.max(1, health))); le.m_21219_(); }
            if (e instanceof Mob mob) { mob.m_21573_().m_26573_(); mob.m_21557_(noAi); }
        }

        /** Spawns a new entity from the saved NBT. */
        Entity rebuild(ServerLevel level) {
            CompoundTag copy = nbt.m_6426_(); // rebuilding must not mutate the snapshot
            copy.m_128362_("UUID", UUID.randomUUID()); // a fresh UUID so the copy does not clash with the original
            Entity e = EntityType.m_20645_(copy, level, entity -> entity);
            // A null means the NBT could not produce an entity; nothing is added and null is
            // returned.
            if (e != null) level.m_7967_(e);
            return e;
        }
    }

    private Snap() {}
}
