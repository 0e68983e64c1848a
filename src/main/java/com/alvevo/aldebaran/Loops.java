package com.alvevo.aldebaran;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;

/**
 * The loop engine: captures the world inside the Matrix, picks the side for
 * each cycle, records and replays tracks, and rewinds the world when a cycle
 * ends.
 *
 * <p>Mobs are rewound together with the players; items, projectiles, XP orbs
 * and primed TNT inside the domain are cleared.
 */
final class Loops {

    private Loops() {
    }

    /** How far a player must stray from their recorded path to break the script. */
    static final double SCRIPT_BREAK = 7.0;
    /** Upper bound of the drift around a replayed track. */
    static final double WANDER = 1.6;

    /** Probability to be the Victim this cycle -- ramps with resolve. */
    static float pVictim(float resolve) {
        // Clamps resolve to 0..1 first, so the chance stays within 0.15..0.85; e.g. resolve 0.5
        // gives 0.15 + 0.35 = 0.5.
        return 0.15f + 0.7f * Math.max(0f, Math.min(1f, resolve));
    }

    /**
     * Resolve metric: weighted mix of the average health, the score momentum
     * and a composure term that fades with the number of loops.
     */
    static float resolveOf(float hpAverage, float score, int loopsSoFar) {
        // tanh maps any score into -1..1, so exertion is 0..1; score 0 gives 0.5 and score 3 gives
        // about 0.88.
        float exertion = 0.5f + 0.5f * (float) Math.tanh(score / 3.0);
        // Drops by 0.08 per loop and reaches 0 after 13 loops (13 * 0.08 = 1.04, capped at 1).
        float competence = 1f - Math.min(1f, loopsSoFar * 0.08f);
        // The weights add up to 1, so inputs inside 0..1 already give a result in 0..1; the clamp
        // covers an hpAverage or other term outside that range.
        float res = 0.5f * hpAverage + 0.35f * exertion + 0.15f * competence;
        return Math.max(0f, Math.min(1f, res));
    }

    static void flip(Domain d) {
        // One roll per cycle: the Victim side wins when the level's random float falls below
        // pVictim.
        boolean vict = d.level.f_46441_.m_188501_() < pVictim(d.resolve);
        d.side = vict ? Side.VICTIM : Side.AGGRESSOR;
    }

    /**
     * Rebuilds the snapshot from scratch. Every captured id starts out aliased to itself, and
     * rewind later repoints an alias at the rebuilt copy of a mob.
     */
    static void capture(Domain d) {
        d.players.clear();
        d.mobs.clear();
        d.alias.clear();

        for (ServerPlayer sp : d.level.m_6907_()) {
            if (!d.contains(sp)) continue;
            d.players.put(sp.m_20148_(), new Snap.PlayerSnap(sp));
            d.alias.put(sp.m_20148_(), sp.m_20148_());
        }

        List<Entity> ents = d.level.m_6249_((Entity) null, d.box(),
                e -> e instanceof LivingEntity && !(e instanceof Player) && d.contains(e));
        for (Entity e : ents) {
            // Cap the number of snapshotted mobs.
            if (d.mobs.size() >= 256) break;
            Snap.MobSnap ms = new Snap.MobSnap(e);
            d.mobs.add(ms);
            d.alias.put(ms.id, ms.id);
        }

        // A cycle only counts as having opponents if someone besides the opener was caught, or a
        // hostile captured entity is alive inside; victims close on their own only in that case.
        d.hadOpponents = d.players.size() > 1 || opponentsLeft(d) > 0;
    }

    static int opponentsLeft(Domain d) {
        int n = 0;
        for (UUID k : d.players.keySet()) {
            if (k.equals(d.owner)) continue;
            // Players are looked up by UUID each time, so one who logged off, died or left the
            // domain is not counted.
            if (d.level.m_8791_(k) instanceof ServerPlayer q && q.m_6084_() && d.contains(q)) n++;
        }
        // Goes through alias values, so a rebuilt mob is found under its new UUID instead of the
        // dead snapshot id.
        for (UUID id : d.alias.values()) {
            Entity e = d.level.m_8791_(id);
            if (e instanceof Enemy && e.m_6084_() && d.contains(e)) n++;
        }
        return n;
    }

    static void begin(Domain d, ServerPlayer opener) {
        d.loopStart = d.level.m_46467_();
        announce(d, opener, false);
    }

    static void matrixMoved(Domain d, ServerPlayer opener) {
        // Moving the Matrix starts fresh: both tracks are dropped, so no ghost or replay runs on
        // the next cycle, and mobs still under replay get their AI back.
        capture(d);
        d.prev = new HashMap<>();
        d.cur = new HashMap<>();
        releaseAi(d);
        d.diverged.clear();
        d.marks.clear();
        d.strikes.clear();
        d.loopStart = d.level.m_46467_();
        d.hpSum = 0f;
        d.hpN = 0;
        announce(d, opener, false);
    }

    /** @return false if the domain closed this tick. */
    static boolean tick(Domain d, ServerPlayer opener) {
        int lt = d.loopTick();

        // Adds health as a fraction of max health, so hpSum / hpN later gives an average in 0..1
        // for resolveOf.
        d.hpSum += opener.m_21223_() / opener.m_21233_();
        d.hpN++;
        // Score decays by 0.2% per tick; over 20 ticks about 4% is lost, so older momentum fades.
        d.score *= 0.998f;

        if (d.side == Side.AGGRESSOR) {
            // Aggressor loops end on timeout or when another player leaves the domain.
            if (lt >= AlTuning.LOOP_SECONDS.get() * 20) {
                endLoop(d, opener);
                return false;
            }
            for (UUID k : d.players.keySet()) {
                if (k.equals(d.owner)) continue;
                ServerPlayer q = opener.f_8924_.m_6846_().m_11259_(k);
                if (q != null && q.m_9236_() == d.level && q.m_6084_()
                        && !d.contains(q.m_20185_(), q.m_20186_(), q.m_20189_(), 1.0)) {
                    endLoop(d, opener);
                    return false;
                }
            }
        }

        // Victims schedule the close once no opponents are left.
        if (d.side == Side.VICTIM && d.hadOpponents && d.closeAt < 0 && lt >= 40
                && lt % 10 == 0 && opponentsLeft(d) == 0) {
            d.closeAt = d.level.m_46467_() + 80; // 4 seconds
        }

        // Recording runs before replay, so this tick's positions go into cur while replay reads
        // only prev.
        record(d, lt);
        replay(d, lt);
        smartMobs(d, opener, lt);

        // Runs at lt 30, 50, 70 and so on, 10 ticks after each 20-tick boundary, so the waypoint
        // window of +/- 5 samples already has data.
        if (lt % 20 == 10 && lt >= 30) waypoints(d, opener.f_8924_, lt);
        Predict.tick(d);

        // Syncs the side to clients once per second of world time, not once per loop tick.
        if (d.level.m_46467_() % 20 == 0) {
            for (UUID k : d.players.keySet()) {
                ServerPlayer q = opener.f_8924_.m_6846_().m_11259_(k);
                if (q != null && q.m_9236_() == d.level && d.contains(q)) {
                    AlNet.side(q, d.side.ordinal(), d.remembers(k), d.resolve, d.loops);
                }
            }
        }
        return true;
    }

    private static void record(Domain d, int lt) {
        // Swings are accumulated every tick so a swing that starts between
        // two samples is not lost.
        for (Map.Entry<UUID, UUID> me : d.alias.entrySet()) {
            Entity e = d.level.m_8791_(me.getValue());
            if (e instanceof LivingEntity le && le.m_6084_()
                    && le.f_20911_ && le.f_20913_ <= 1) {
                // The SWING bit; only the first tick or so of a swing counts, so one long
                // swing is not recorded twice.
                d.flagAcc.merge(me.getKey(), Track.SWING, (a, b) -> a | b);
            }
        }

        // Tracks hold one sample per 2 ticks; sample index = lt / 2, e.g. lt 40 becomes sample 20.
        if ((lt & 1) != 0) return;
        int sample = lt >> 1;

        for (Map.Entry<UUID, UUID> me : d.alias.entrySet()) {
            Entity e = d.level.m_8791_(me.getValue());
            if (e instanceof LivingEntity le && le.m_6084_()) {
                // Keyed by the original snapshot id, so the track stays the same across a rebuild
                // that gives the entity a new UUID.
                d.cur.computeIfAbsent(me.getKey(), k -> new Track())
                        .put(sample, e, d.flagAcc.getOrDefault(me.getKey(), 0));
            }
        }
        // Cleared only after a sample is written, so flags from the odd tick get merged into the
        // next even-tick sample.
        d.flagAcc.clear();
    }

    /** Mark "a matrixed thing was hurt this tick". */
    static void noteHurt(Domain d, LivingEntity hurt) {
        UUID id = d.matrixId(hurt.m_20148_());
        // Hurt marks use the HURT bit, so they stay apart from the swing bit in the same flag word.
        if (id != null) d.flagAcc.merge(id, Track.HURT, (a, b) -> a | b);
    }

    private static void replay(Domain d, int lt) {
        breakScripts(d, lt);

        double[] buf = new double[5];
        for (Map.Entry<UUID, UUID> me : d.alias.entrySet()) {
            Entity e = d.level.m_8791_(me.getValue());
            if (!(e instanceof Mob mob) || !mob.m_6084_()) continue;

            UUID oid = me.getKey();
            Track prev = d.prev.get(oid);
            boolean remembered = d.remembers(mob.m_20148_());

            // Only a mob that does not remember, has a track from the last
            // loop and has not diverged is replayed; a track that runs out
            // ends its replay.
            boolean diverged = remembered || prev == null || d.diverged.contains(oid);
            // prev.at returning false means the track has no data for this tick; the mob then
            // leaves replay for good this cycle.
            if (!diverged && !prev.at(lt, buf)) {
                d.diverged.add(oid);
                diverged = true;
            }
            if (diverged) {
                restoreAi(d, mob);
                continue;
            }

            // Turn the AI off while the mob is driven, and remember that we did.
            if (!mob.m_21525_() && d.noAiByUs.add(mob.m_20148_())) {
                mob.m_21557_(true);
            }

            // The UUID gives fixed phases per mob, so each mob drifts differently but the same way
            // every tick; each phase lies in 0..6.375.
            long salt = oid.getLeastSignificantBits() ^ oid.getMostSignificantBits();
            float ph1 = (salt & 0xFF) / 40f;
            float ph2 = ((salt >> 8) & 0xFF) / 40f;
            float ph3 = ((salt >> 16) & 0xFF) / 40f;

            // Per-mob time jitter and a slowly growing drift around the
            // recorded path.
            int jitter = Math.round(5f * Mth.m_14031_(lt * 0.017f + ph3));
            if (!prev.at(Math.max(0, lt + jitter), buf)) prev.at(lt, buf);

            // Drift starts at 0.25 and grows with the tick until it caps at WANDER; lt 216 gives
            // 0.25 + 1.35 = 1.6.
            double wander = Math.min(WANDER, 0.25 + lt / 160.0);
            double ox = wander * (0.6 * Math.sin(lt * 0.031 + ph1) + 0.4 * Math.sin(lt * 0.077 + ph2 * 1.7));
            double oz = wander * (0.6 * Math.sin(lt * 0.027 + ph2) + 0.4 * Math.sin(lt * 0.069 + ph1 * 1.3));

            double x = buf[0] + ox;
            double z = buf[2] + oz;
            // Follow the local slope so the drift keeps the mob on the ground.
            double y = buf[1] + (DomainSpace.surface(d.level, x, z)
                    - DomainSpace.surface(d.level, buf[0], buf[2]));
            // Adds a sway of up to +/- 8 degrees to the recorded yaw.
            float yaw = (float) buf[3] + (float) (8.0 * Math.sin(lt * 0.05 + ph1));

            mob.m_7678_(x, y, z, yaw, (float) buf[4]);
            mob.m_5616_(yaw);
            // Velocity and fall distance are reset, so the teleport each tick does not build up
            // motion or fall damage.
            mob.m_20256_(Vec3.f_82478_);
            mob.f_19789_ = 0f;

            // A recorded swing is replayed against a player in reach.
            if ((lt & 1) == 0 && (prev.flagsAround(lt, 0) & Track.SWING) != 0) {
                swingAt(d, mob);
            }
        }
    }

    /** Find one player in reach and strike. */
    private static void swingAt(Domain d, Mob mob) {
        // Reach grows with the mob's width; a 0.6-wide mob reaches 2.7 blocks.
        double r = mob.m_20205_() * 2.0 + 1.5;
        for (ServerPlayer p : d.level.m_6907_()) {
            if (!p.m_6084_() || p.m_5833_()) continue;
            if (p.m_20270_(mob) <= r) {
                mob.m_6674_(InteractionHand.MAIN_HAND);
                mob.m_7327_(p);
                return;
            }
        }
    }

    /**
     * A remembering player moved away from their recorded path; each mob
     * that was or is near them is freed for the rest of the cycle.
     */
    private static void breakScripts(Domain d, int lt) {
        // Checked every 5 ticks; positions are compared squared, so SCRIPT_BREAK 7 becomes 49.
        if (lt % 5 != 0) return;
        double[] me = new double[5];
        double[] art = new double[5];
        for (UUID pid : d.players.keySet()) {
            if (!d.remembers(pid)) continue; // only players who remember can break the script
            Track pTr = d.prev.get(pid);
            if (!(d.level.m_8791_(pid) instanceof ServerPlayer p)) continue;
            if (pTr == null || !pTr.at(lt, me)) continue;
            double off = (p.m_20185_() - me[0]) * (p.m_20185_() - me[0])
                    + (p.m_20186_() - me[1]) * (p.m_20186_() - me[1])
                    + (p.m_20189_() - me[2]) * (p.m_20189_() - me[2]);
            if (off < SCRIPT_BREAK * SCRIPT_BREAK) continue;

            // The player left their recorded path. Free the mobs that were
            // (or are) near them.
            for (Map.Entry<UUID, UUID> ae : d.alias.entrySet()) {
                if (d.diverged.contains(ae.getKey())) continue;
                if (!(d.level.m_8791_(ae.getValue()) instanceof Mob mob)) continue;
                Track aTr = d.prev.get(ae.getKey());
                boolean near = aTr != null && aTr.at(lt, art)
                        && (art[0] - me[0]) * (art[0] - me[0]) + (art[2] - me[2]) * (art[2] - me[2]) < 400;
                near = near || mob.m_20280_(p) < 400;
                if (near) {
                    d.diverged.add(ae.getKey());
                    restoreAi(d, mob);
                }
            }
        }
    }

    private static void restoreAi(Domain d, Mob mob) {
        // Only AI that this class switched off is switched back on.
        if (d.noAiByUs.remove(mob.m_20148_())) {
            mob.m_21557_(false);
        }
    }

    /** Give every AI back that we turned off. */
    static void releaseAi(Domain d) {
        // Goes over a copy, and the set is cleared once at the end.
        for (UUID id : new ArrayList<>(d.noAiByUs)) {
            if (d.level.m_8791_(id) instanceof Mob m) m.m_21557_(false);
        }
        d.noAiByUs.clear();
    }

    /**
     * The scenario changed at a point: mobs within range stop being replayed
     * for the rest of the cycle.
     */
    static void scenarioChanged(Domain d, Vec3 at, double r) {
        for (Map.Entry<UUID, UUID> e : d.alias.entrySet()) {
            Entity a = d.level.m_8791_(e.getValue());
            if (a instanceof Mob m && m.m_20182_().m_82557_(at) <= r * r) {
                d.diverged.add(e.getKey());
                restoreAi(d, m);
            }
        }
    }

    /**
     * A replayed mob that is hurt when its recording shows no hurt around
     * this tick leaves the replay.
     */
    static void unexpectedHurt(Domain d, Mob mob) {
        UUID oid = d.matrixId(mob.m_20148_());
        Track prev = oid == null ? null : d.prev.get(oid);
        if (oid == null || prev == null || d.diverged.contains(oid)
                || d.remembers(mob.m_20148_())) return;
        // A 6-tick window around now allows for the replay jitter, which moves a mob's timing by
        // up to 5 ticks.
        int fa = prev.flagsAround(d.loopTick(), 6);
        if ((fa & Track.HURT) != 0) return; // the recording shows it was hurt around now
        d.diverged.add(oid);
        restoreAi(d, mob);
    }

    /** Mobs chase the owner along the owner's recorded path. */
    private static void smartMobs(Domain d, ServerPlayer op, int lt) {
        // Only in aggressor loops, every 4 ticks.
        if (d.side != Side.AGGRESSOR || (lt & 3) != 0) return;
        // Head for where the owner was 10 ticks ahead in the last loop.
        Track a = d.prev.get(op.m_20148_());
        double[] f = new double[5];
        // Mobs are only steered while the owner's last-loop track runs 10 ticks past now.
        if (a == null || !a.at(lt + 10, f)) return;
        for (UUID id : d.alias.values()) {
            if (id.equals(op.m_20148_())) continue;
            if (!(d.level.m_8791_(id) instanceof Mob m) || !m.m_6084_()) continue;
            // Mobs already close are left alone.
            if (m.m_20280_(op) < 9) continue;
            m.m_6710_(op);
            m.m_21573_().m_26519_(f[0], f[1], f[2], 1.25);
        }
    }

    /** Checks players against their last-loop track, see {@link Predict}. */
    private static void waypoints(Domain d, MinecraftServer server, int lt) {
        // Sample index from the waypoint tick: lt 30 gives base 10, which is tick 20 of the last
        // loop.
        int base = ((lt - 10) / 20) * 10;
        double tol = AlTuning.WAYPOINT_RADIUS.get();
        for (UUID k : d.players.keySet()) {
            if (d.remembers(k)) continue; // players who remember are not checked
            ServerPlayer p = server.m_6846_().m_11259_(k);
            Track pr = d.prev.get(k);
            Track cu = d.cur.get(k);
            // pr.n <= base means the last loop ended before this point, so there is nothing to
            // compare against.
            if (p == null || !p.m_6084_() || pr == null || cu == null || pr.n <= base) continue;
            double miss = cu.closest(base - 5, base + 5, pr.x[base], pr.y[base], pr.z[base]);
            if (miss > tol) {
                Predict.miss(d, p, miss);
            }
        }
    }

    /** The Matrix closes: resolve the loop, rewind, roll the side, reopen. */
    static void endLoop(Domain d, ServerPlayer opener) {
        // With no ticks counted, full health is assumed.
        float hpAvg = d.hpN > 0 ? d.hpSum / d.hpN : 1f;
        d.resolve = resolveOf(hpAvg, d.score, d.loops);

        boolean wasAggressor = d.side == Side.AGGRESSOR;
        // resolve is worked out with the loop count from before this increment.
        d.loops++;
        if (wasAggressor) d.aggressorLoops++;

        // AI must be given back before rewind removes and rebuilds the mobs.
        releaseAi(d);
        rewind(d, opener);
        // The track just recorded becomes the script for the next cycle.
        d.prev = d.cur;
        d.cur = new HashMap<>();
        d.diverged.clear();
        d.flagAcc.clear();
        d.marks.clear();
        d.strikes.clear();
        d.hpSum = 0f;
        d.hpN = 0;
        d.closeAt = -1;

        // Reaching the aggressor loop limit breaks and releases the domain instead of starting a
        // new cycle.
        if (wasAggressor && d.aggressorLoops >= AlTuning.BREAK_LOOPS.get()) {
            breakAll(d, opener);
            Domains.release(d, "empty");
            return;
        }

        flip(d);
        d.loopStart = d.level.m_46467_();
        announce(d, opener, true);
    }

    static void announce(Domain d, ServerPlayer opener, boolean turned) {
        for (UUID k : d.players.keySet()) {
            ServerPlayer q = opener.f_8924_.m_6846_().m_11259_(k);
            if (q == null || q.m_9236_() != d.level || !d.contains(q)) continue;
            boolean rem = d.remembers(k);
            AlNet.side(q, d.side.ordinal(), rem, d.resolve, d.loops);
            Track prev = d.prev.get(k);
            // Players who remember, or have no track, get no ghost of their last path.
            if (rem || prev == null) AlNet.noGhost(q);
            else AlNet.ghost(q, prev);
            if (turned) AlNet.loop(q, rem ? AlNet.RESET_OWNER : AlNet.WITNESS, d.loops);
        }
        opener.m_5661_(Component.m_237115_(
                        "reauthaldebaran.msg.open." + d.side.name().toLowerCase()), true);
        AlNet.domain(d, true);
    }

    /** Break the Matrix: weaken everything caught in it except the owner. */
    static void breakAll(Domain d, ServerPlayer opener) {
        for (UUID id : d.alias.values()) {
            if (id.equals(d.owner)) continue;
            Entity e = d.level.m_8791_(id);
            if (e instanceof LivingEntity le && le.m_6084_()) {
                le.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 100, 0));
                le.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 400, 3));
                le.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 1200, 1));
                if (le instanceof Mob mob) mob.m_6710_(null);
                if (le instanceof ServerPlayer splayer) {
                    splayer.m_5661_(Component.m_237115_("reauthaldebaran.msg.broken"), true);
                }
            }
        }
    }

    private static void rewind(Domain d, ServerPlayer opener) {
        ServerLevel lvl = d.level;
        Map<UUID, Snap.MobSnap> snaps = new HashMap<>();
        for (Snap.MobSnap ms : d.mobs) snaps.put(ms.id, ms);

        // Items, projectiles, XP and primed TNT in the zone are cleared.
        List<Entity> stray = lvl.m_6249_((Entity) null, d.box(), e ->
                !(e instanceof Player) && d.contains(e));
        for (Entity e : stray) {
            // A matrixed actor is never removed here -- it is handled by the
            // mob/player phases below.
            if (e instanceof ItemEntity || e instanceof Projectile
                    || e instanceof ExperienceOrb
                    || e instanceof PrimedTnt) {
                e.m_146870_();
            } else if (d.matrixId(e.m_20148_()) == null && Domains.vanilla(e)) {
                e.m_146870_();
            }
        }

        // Vanilla mobs are removed and rebuilt from their snapshot; the
        // others are put back if they are still alive.
        for (Snap.MobSnap ms : d.mobs) {
            // The alias points at the latest rebuilt copy, so an entity from an earlier rebuild is
            // removed here.
            UUID aliasId = d.alias.getOrDefault(ms.id, ms.id);
            Entity e = lvl.m_8791_(aliasId);
            if (ms.vanilla) {
                if (e != null) {
                    e.m_146870_(); // always rebuilt
                } else {
                    // Not loaded, e.g. teleported away; a fresh one is rebuilt anyway.
                    AldebaranMod.LOGGER.info("[Aldebaran] rewind: {} {} is not loaded "
                            + "(teleported away?), a fresh one is rebuilt at the Matrix",
                            ms.nbt.m_128461_("id"), aliasId);
                }
                Entity fresh = ms.rebuild(lvl);
                // Repoints the alias at the new entity so tracks and lookups follow it next cycle.
                if (fresh != null) d.alias.put(ms.id, fresh.m_20148_());
                continue;
            }
            if (e == null || !e.m_6084_()) continue;
            ms.putBack(e);
        }

        // Restore every tracked player to their snapshot.
        for (Map.Entry<UUID, Snap.PlayerSnap> ps : d.players.entrySet()) {
            ServerPlayer sp = opener.f_8924_.m_6846_().m_11259_(ps.getKey());
            if (sp == null) continue;
            // remove both checks and clears the fallen mark, so the respawn runs once per rewind.
            if (d.fallen.remove(sp.m_20148_())) {
                // A fallen player is respawned if needed and moved back to
                // the snapshot position.
                if (sp.m_21224_() || sp.m_213877_()) sp = opener.f_8924_.m_6846_().m_11236_(sp, false);
                Snap.PlayerSnap entry = ps.getValue();
                AlNet.veil(sp, 20);
                DomainSpace.move(sp, lvl, entry.x, entry.y, entry.z, entry.yRot, entry.xRot);
            }
            // A player in another dimension is not restored; the owner is restored even outside
            // the domain.
            if (sp.m_9236_() != lvl) continue;
            if (!sp.m_20148_().equals(d.owner) && !d.contains(sp)) continue;
            ps.getValue().restore(sp);
            RagdollifiedPRCompat.afterLoop(sp);
        }
    }
}
