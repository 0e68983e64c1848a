package com.alvevo.aldebaran;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Predicted strikes: a miss leaves a mark on the missed entity, and a later strike against it
 * deals a share of its max health. Each strike has a wind-up during which the target may parry.
 */
final class Predict {
    /** Default wind-up of a strike, in ticks. */
    static final int WIND_UP = 6;

    /** How many ticks after the strike lands a player's parry attempt still counts. */
    static final int PARRY_LATE = 3;

    /** Upper bound on a mob's chance to parry. */
    static final double MOB_PARRY_MAX = 0.45;

    record Mark(float pct, long expires) {}

    /**
     * A strike in its wind-up, resolved by {@link #tick} once {@code at} is reached; against a
     * player who has not parried yet, PARRY_LATE ticks after that.
     */
    static final class Strike {
        final UUID attacker;
        final UUID target;
        final float pct;
        final long at;
        final long start;
        int tries;
        /** Whether the target tried to parry this strike, and whether it faced the attacker then. */
        boolean attempted;
        boolean facing;
        /** Game time of the latest parry attempt. */
        long attemptAt;

        Strike(UUID attacker, UUID target, float pct, long at, long start) {
            this.attacker = attacker;
            this.target = target;
            this.pct = pct;
            this.at = at;
            this.start = start;
        }
    }

    private Predict() {}

    /** Maps a miss distance linearly onto the configured damage share range. */
    static float pct(double miss) {
        double r = AlTuning.WAYPOINT_RADIUS.get();
        double far = AlTuning.WAYPOINT_MAX_MISS.get();
        // With no spread between radius and max miss, every miss maps to the top share; otherwise
        // a miss at or inside the radius gives 0 and one at or beyond max miss gives 1.
        double t = far <= r ? 1 : Math.min(1, Math.max(0, (miss - r) / (far - r)));
        double lo = AlTuning.PREDICT_MIN.get(), hi = AlTuning.PREDICT_MAX.get();
        // Example: lo 0.1, hi 0.3, t 0.5 gives 0.2.
        return (float) (lo + (hi - lo) * t);
    }

    static void miss(Domain d, LivingEntity missed, double dist) {
        float pct = pct(dist);
        // Seconds to ticks at 20 per second, so 10 seconds gives 200 ticks.
        int window = AlTuning.PREDICT_WINDOW_SECONDS.get() * 20;
        long now = d.level.m_46467_();
        // A live mark that is at least as strong as the new one stays as it is.
        Mark old = d.marks.get(missed.m_20148_());
        // An expired mark, or a weaker live one, is overwritten and its window restarts from now.
        if (old != null && old.expires() > now && old.pct() >= pct) {
            return;
        }
        d.marks.put(missed.m_20148_(), new Mark(pct, now + window));
        missed.m_7292_(new MobEffectInstance(MobEffects.f_19619_, window, 0, false, false));
        if (missed instanceof ServerPlayer sp) sp.m_5661_(Component.m_237115_("reauthaldebaran.msg.miss"), true);
        // Show the mark to every other player in the domain who still remembers.
        for (ServerPlayer p : d.level.m_6907_()) {
            if (p != missed && d.contains(p) && d.remembers(p.m_20148_())) AlNet.mark(p, missed.m_19879_(), window);
        }
        if (d.side == Side.AGGRESSOR) {
            // The nearest living alias mob strikes the marked entity.
            Mob best = null;
            // Only alias mobs within 24 blocks count; distances are compared squared.
            double bestD = 24 * 24;
            for (UUID current : d.alias.values()) {
                // An alias mob is never chosen to strike itself.
                if (d.level.m_8791_(current) instanceof Mob m && m.m_6084_() && m != missed) {
                    double dd = m.m_20280_(missed);
                    if (dd < bestD) { bestD = dd; best = m; }
                }
            }
            if (best != null) strike(d, best, missed, pct);
        }
    }

    /** The player strikes the nearest live mark in the first domain that has one in range. */
    static void fire(ServerPlayer attacker) {
        for (Domain d : Domains.all()) {
            // Only a domain in the attacker's own level, containing it and in which it still
            // remembers, is searched.
            if (d.level != attacker.m_9236_() || !d.contains(attacker) || !d.remembers(attacker.m_20148_())) continue;
            long now = d.level.m_46467_();
            LivingEntity best = null;
            Mark bestMark = null;
            // Marks farther than 32 blocks are ignored; distances are compared squared.
            double bestD = 32 * 32.0;
            for (Map.Entry<UUID, Mark> e : d.marks.entrySet()) {
                if (e.getValue().expires() <= now) continue;
                Entity t = d.level.m_8791_(e.getKey());
                if (t instanceof LivingEntity le && le.m_6084_() && t != attacker) {
                    double dd = t.m_20280_(attacker);
                    if (dd < bestD) { bestD = dd; best = le; bestMark = e.getValue(); }
                }
            }
            if (best != null) {
                // The mark is consumed before the strike, so one mark feeds at most one player
                // strike.
                d.marks.remove(best.m_20148_());
                strike(d, attacker, best, bestMark.pct());
                // Only the first domain with a reachable mark is used, even if others also have
                // marks.
                return;
            }
        }
    }

    static void strike(Domain d, LivingEntity attacker, LivingEntity target, float pct) {
        strike(d, attacker, target, pct, WIND_UP);
    }

    static void strike(Domain d, LivingEntity attacker, LivingEntity target, float pct, int windUp) {
        Vec3 from = target.m_20182_().m_82546_(attacker.m_20182_());
        Vec3 flat = new Vec3(from.f_82479_, 0, from.f_82481_);
        // When attacker and target share a horizontal position, the direction falls back to +Z
        // instead of normalising a near-zero vector.
        Vec3 dir = flat.m_82556_() < 1e-4 ? new Vec3(0, 0, 1) : flat.m_82541_();
        Vec3 spot = target.m_20182_().m_82546_(dir.m_82490_(1.5));
        // The yaw is derived from the flat direction so the attacker faces the target after being
        // moved 1.5 blocks behind that line.
        float yaw = (float) Math.toDegrees(Math.atan2(-dir.f_82479_, dir.f_82481_));
        // Move the attacker right in front of the target, facing it.
        if (attacker instanceof ServerPlayer sp) {
            sp.m_8999_(d.level, spot.f_82479_, target.m_20186_(), spot.f_82481_, yaw, 5);
            AlNet.pose(sp, sp.m_21205_().m_41619_() ? "predict_punch" : "predict_blow");
        } else {
            attacker.m_7678_(spot.f_82479_, target.m_20186_(), spot.f_82481_, yaw, 5);
            if (attacker instanceof Mob m) m.m_21573_().m_26573_();
        }
        attacker.m_6674_(InteractionHand.MAIN_HAND);
        // Hold the target in place for the wind-up.
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, windUp + 2, 9, false, false));
        long now = d.level.m_46467_();
        // Both the start and the resolution time are stored so parryAttempt timing can be checked
        // against the window.
        d.strikes.add(new Strike(attacker.m_20148_(), target.m_20148_(), pct, now + windUp, now));
        if (target instanceof ServerPlayer victim) AlNet.parryCue(victim, attacker.m_19879_(), windUp);
    }

    /** Records a player's parry attempt against a pending strike; at most 3 attempts per strike. */
    static void parryAttempt(ServerPlayer victim, int attackerId) {
        for (Domain d : Domains.all()) {
            if (d.level != victim.m_9236_()) continue;
            for (Strike s : d.strikes) {
                Entity a = d.level.m_8791_(s.attacker);
                // The attacker is found by its current network id, so a strike whose attacker is
                // not loaded cannot be parried.
                if (a != null && a.m_19879_() == attackerId && victim.m_20148_().equals(s.target)) {
                    // Further attempts past the third are ignored and leave the recorded attempt
                    // untouched.
                    if (++s.tries > 3) return;
                    s.attempted = true;
                    // Timing and aim are taken at the moment of the attempt.
                    s.attemptAt = d.level.m_46467_();
                    Vec3 to = a.m_146892_().m_82546_(victim.m_146892_()).m_82541_();
                    // Facing means the look vector is within roughly 72 degrees of the direction
                    // to the attacker's eyes (dot product above 0.3).
                    s.facing = to.m_82526_(victim.m_20154_()) > 0.3;
                    return;
                }
            }
        }
    }

    static boolean land(Domain d, LivingEntity attacker, LivingEntity target, float pct) {
        // Without a Strike, a player target can never parry.
        return land(d, attacker, target, pct, null);
    }

    /** @return whether the strike dealt damage. */
    static boolean land(Domain d, LivingEntity attacker, LivingEntity target, float pct, Strike s) {
        if (target.m_21254_()) {
            // A blocking target takes no damage.
            d.level.m_5594_(null, target.m_20183_(), SoundEvents.f_12346_, SoundSource.PLAYERS, 1f, 1f);
            return false;
        }
        boolean parried;
        if (target instanceof Player) {
            // A player parries only by facing the attacker during the wind-up or up to PARRY_LATE
            // ticks after the strike is due.
            parried = s != null && s.attempted && s.facing
                    && s.attemptAt >= s.start && s.attemptAt <= s.at + PARRY_LATE;
        } else {
            // A mob is aware only if it is targeting the attacker or was last hurt by it.
            boolean aware = target instanceof Mob mob && mob.m_5448_() == attacker || target.m_21188_() == attacker;
            // Chance grows with max health, capped.
            double chance = Math.min(MOB_PARRY_MAX, 0.05 + 0.35 * Math.min(1.0, target.m_21233_() / 40.0));
            parried = aware && target.m_217043_().m_188500_() < chance;
        }
        if (parried) {
            parriedBy(d, attacker, target);
            return false;
        } else {
            // Ignore the target's invulnerability frames.
            target.f_19802_ = 0;
            // Damage is the share times max health, so pct 0.25 against 20 max health deals 5
            // before reductions.
            target.m_6469_(d.level.m_269111_().m_269104_(attacker, attacker), pct * target.m_21233_());
            return true;
        }
    }

    /** Whether the stack is a non-empty item with a main-hand attack damage modifier. */
    static boolean armed(ItemStack stack) {
        return !stack.m_41619_() && stack.m_41638_(EquipmentSlot.MAINHAND)
                .containsKey(Attributes.f_22281_);
    }

    /** The attacker is slowed, posed and knocked back; sparks and, if armed, a clash sound play. */
    private static void parriedBy(Domain d, LivingEntity attacker, LivingEntity defender) {
        attacker.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 15, 5, false, false, false));
        if (attacker instanceof ServerPlayer sp)
            AlNet.pose(sp, sp.m_21205_().m_41619_() ? "predict_recoil_bare" : "predict_recoil");
        // Only horizontal knockback is derived here; the vertical part is set to a fixed 0.45.
        Vec3 away = attacker.m_20182_().m_82546_(defender.m_20182_()).m_82542_(1, 0, 1);
        // Attacker and defender at the same horizontal spot receive no knockback.
        if (away.m_82556_() > 1.0E-4) {
            away = away.m_82541_().m_82490_(0.85);
            attacker.m_20334_(away.f_82479_, 0.45, away.f_82481_);
            // Marks the velocity change so it reaches the client.
            attacker.f_19864_ = true;
        }
        // Effects appear midway between the two, slightly below eye height.
        Vec3 at = attacker.m_146892_().m_82549_(defender.m_146892_()).m_82490_(0.5)
                .m_82520_(0, -0.35, 0);
        boolean weapon = armed(defender.m_21205_());
        AlNet.sparks(d.level, at, defender.m_20154_(), weapon);
        for (LivingEntity who : new LivingEntity[]{attacker, defender})
            if (who instanceof ServerPlayer p) AlNet.parryFx(p, at, weapon);
        if (weapon) d.level.m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_, AldebaranMod.CLASH.get(), SoundSource.PLAYERS, 1f, Mth.m_216267_(attacker.m_217043_(), 0.95f, 1.08f));
    }

    static void tick(Domain d) {
        long now = d.level.m_46467_();
        d.marks.values().removeIf(m -> m.expires() <= now);
        // Iterates a copy so strikes can be removed from the live list during the loop.
        Iterator<Strike> it = new ArrayList<>(d.strikes).iterator();
        while (it.hasNext()) {
            Strike s = it.next();
            // A player target without a facing attempt yet still has PARRY_LATE ticks past the due
            // tick to parry, so its strike resolves only after them.
            if (s.at > now || now <= s.at + PARRY_LATE && !(s.attempted && s.facing)
                    && d.level.m_8791_(s.target) instanceof Player) continue;
            // The strike is removed even when an entity is missing or dead, so it resolves at most
            // once.
            d.strikes.remove(s);
            Entity a = d.level.m_8791_(s.attacker), t = d.level.m_8791_(s.target);
            if (a instanceof LivingEntity la && t instanceof LivingEntity lt && la.m_6084_() && lt.m_6084_()) {
                land(d, la, lt, s.pct, s);
            }
        }
    }
}
