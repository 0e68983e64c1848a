package com.alvevo.aldebaran;

import com.alvevo.authcore.Abilities;
import com.alvevo.authcore.AuthData;
import com.alvevo.authcore.cinema.Cinema;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The Domain server side. Opening holds the people around the one who opened it
 * and, after a short wait, takes them to the Domain dimension; releasing brings
 * them back. Also guards the Domain through combat, block and tick events.
 */
@Mod.EventBusSubscriber(modid = "reauthaldebaran")
public final class Domains {

    /** One living Domain per owner. */
    private static final Map<UUID, Domain> ACTIVE = new HashMap<>();

    private Domains() {}

    /** The open Domain of a player, or null when there is none. */
    static Domain activeOf(UUID owner) { return ACTIVE.get(owner); }

    /**
     * This returns a copy, so handlers that release Domains while iterating do not change the list
     * they are walking.
     */
    static Collection<Domain> all() { return new ArrayList<>(ACTIVE.values()); }

    /** A living entity from the vanilla namespace, except the Ender Dragon. */
    static boolean vanilla(Entity e) {
        // The Ender Dragon is excluded even though its namespace is "minecraft".
        return e instanceof LivingEntity
                && ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_())
                        .m_135827_().equals("minecraft")
                && !(e instanceof EnderDragon);
    }

    // ===================== RELEASING THE DOMAIN =====================
    //
    // Pressing Z with no Domain expands one. Inside an open Domain that has
    // settled, the first press arms the release and a second press inside the
    // window releases it.

    /** Ticks within which a second press releases the Domain. */
    static final int RELEASE_WINDOW = 12;
    /** Ticks after opening before Z can release the Domain. */
    static final int SETTLE = 40;
    /** When each player armed the release - a second press has to find it, not assume it. */
    private static final Map<UUID, Long> ARMED = new HashMap<>();

    static void tapZ(ServerPlayer player) {
        Domain d = ACTIVE.get(player.m_20148_());
        if (d == null) {
            expand(player);
            return;
        }
        long now = player.m_9236_().m_46467_();
        // Not yet crossed, or still settling: the press does nothing.
        if (!d.open || now - d.start < SETTLE) return;
        Long armed = ARMED.get(player.m_20148_());
        // An arm older than RELEASE_WINDOW (12 ticks) is stale and re-arms instead of releasing.
        // Armed at tick 500, a press at 512 releases and a press at 513 re-arms.
        if (armed == null || now - armed > RELEASE_WINDOW) {
            ARMED.put(player.m_20148_(), now);
            player.m_5661_(
                    Component.m_237115_("reauthaldebaran.msg.release_armed"), true);
            return;
        }
        ARMED.remove(player.m_20148_());
        release(d, "released");
    }

    // ===================== THE THROAT CUT =====================

    /** When each owner's throat cut lands, in game time. */
    private static final Map<UUID, Long> THROATS = new HashMap<>();
    /** Ticks from opening until the crossing into the Domain. */
    static final int OPEN_CROSSING = 60;
    static final int THROAT = 21; // ticks until the cut lands
    /** How close to the target someone must stand to be taken along. */
    static final double WITH_TARGET = 5.0;

    /** Holding Z inside an open Domain reports that the matrix moved. */
    static void holdZ(ServerPlayer player) {
        Domain d = ACTIVE.get(player.m_20148_());
        if (d != null && d.open) {
            ARMED.remove(player.m_20148_());
            Loops.matrixMoved(d, player);
            player.m_5661_(Component.m_237115_(
                    "reauthaldebaran.msg.matrix"), true);
        }
    }

    /** Starts the throat cut inside an open Domain; it needs something in the main hand. */
    static void voluntary(ServerPlayer player) {
        Domain d = ACTIVE.get(player.m_20148_());
        if (d == null || !d.open || THROATS.containsKey(player.m_20148_())) return;
        if (player.m_21205_().m_41619_()) {
            player.m_5661_(
                    Component.m_237115_("reauthaldebaran.msg.no_blade"), true);
            return;
        }
        // The value stored is the tick the cut lands, not when it began. While an entry exists,
        // further calls return early.
        THROATS.put(player.m_20148_(), player.m_9236_().m_46467_() + THROAT);
        ARMED.remove(player.m_20148_()); // a deliberate cut is not also a release press
        AlNet.pose(player, "throat");
        // Amplifier 9 slowness lasts 4 ticks past the cut, so the player stays still until it
        // lands.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, THROAT + 4, 9,
                false, false));
    }

    /** Expand the Domain where Al is standing. Returns whether it opened. */
    static boolean expand(ServerPlayer player) {
        if (!(player.m_9236_() instanceof ServerLevel level)) return false;
        if (ACTIVE.containsKey(player.m_20148_())) return false;
        long now = level.m_46467_();

        // A cooldown in the future blocks opening. release() sets it through Abilities.charge.
        if (AuthData.getCooldown(player,
                AldebaranAuthority.domainAbility().cooldownId()) > now) return false;

        Landscape landscape = AlData.landscape(player);
        ServerLevel space = DomainSpace.level(player.f_8924_, landscape);
        if (space == null) {
            AldebaranMod.LOGGER.error("[Aldebaran] the Domain's dimension {} is missing",
                    DomainSpace.key(landscape).m_135782_());
            return false;
        }

        double radius = AlTuning.RADIUS.get();

        ChunkPos region = DomainSpace.pickRegion(
                level.f_46441_, level.m_6857_(), radius);
        // The height is a placeholder; cross() moves the centre onto the surface.
        Vec3 centre = new Vec3(region.m_151390_() + 0.5, 80, region.m_151393_() + 0.5);

        Domain d = new Domain(player.m_20148_(), space, centre, radius,
                landscape, now, level.m_46472_(), player.m_20182_(), region);
        // The region is held before anyone is moved, so the Domain dimension has it ready by the
        // crossing 60 ticks later.
        DomainSpace.hold(space, region, radius);

        Entity target = pickTarget(player, radius);
        d.target = target == null ? null : target.m_20148_();

        Loops.flip(d);
        d.transferAt = now + OPEN_CROSSING;
        // The Domain goes into ACTIVE before hold() and the scenes play, so tick and attack
        // handlers already see it while waiting.
        ACTIVE.put(d.owner, d);
        hold(d, player, target);

        AlNet.domain(d, true);
        AlNet.pose(player, "domain_open");

        // Everyone taken into the Domain watches the opening scene for its side,
        // and for whether the Domain remembers them.
        for (ServerPlayer p : level.m_6907_()) {
            if (!taken(d, p, target)) continue;
            String side = d.side.name().toLowerCase();
            String memory = d.remembers(p.m_20148_()) ? "remember" : "forget";
            String scene = "reauthaldebaran:open_" + side + "_" + memory;
            try {
                Cinema.play(p, scene, Map.of(
                        "al", player, "target", target != null ? target : player));
            } catch (RuntimeException missing) {
                AldebaranMod.LOGGER.warn("[Aldebaran] cutscene {}: {}",
                        scene, missing.getMessage());
            }
        }
        return true;
    }

    /** Crosses into a Domain that is still waiting, without waiting. */
    static void crossNow(ServerPlayer owner) {
        Domain d = ACTIVE.get(owner.m_20148_());
        if (d != null && !d.open) cross(owner.f_8924_, d, owner);
    }

    /** The creature nearest the crosshair or, failing that, anyone standing close. */
    private static Entity pickTarget(ServerPlayer al, double radius) {
        Vec3 eye = al.m_146892_();
        Vec3 end = eye.m_82549_(al.m_20154_().m_82490_(32));
        EntityHitResult hit = ProjectileUtil.m_37304_(
                al.m_9236_(), al, eye, end,
                al.m_20191_().m_82369_(al.m_20154_().m_82490_(32)).m_82400_(1),
                e -> e instanceof LivingEntity && e.m_6084_()
                        && !e.m_5833_());
        if (hit != null) return hit.m_82443_();

        Entity best = null;
        double bestScore = Double.MAX_VALUE;
        for (Entity e : al.m_9236_().m_6249_(al, al.m_20191_().m_82400_(radius),
                e -> e instanceof LivingEntity && e.m_6084_()
                        && !e.m_5833_())) {
            // Prefer players over monsters over other mobs, then what is close.
            double score = e.m_20280_(al)
                    + (e instanceof Player ? 0 : e instanceof Enemy ? 1e5 : 1e7);
            if (score < bestScore) { best = e; bestScore = score; }
        }
        return best;
    }

    /** Whether someone belongs to this Domain: its owner, the target, or anyone
     *  standing close to the target. */
    private static boolean taken(Domain d, Entity e, Entity target) {
        if (e.m_20148_().equals(d.owner)) return true;
        // Distance is compared only within one level; entities in other levels are never taken
        // unless they are the owner.
        if (target == null || e.m_9236_() != target.m_9236_()) return false;
        return e == target || e.m_20270_(target) <= WITH_TARGET;
    }

    // ===================== CROSSING =====================

    /** Take the people into the Domain, keeping each one's place relative to the centre. */
    private static void cross(MinecraftServer server, Domain d, ServerPlayer owner) {
        // Let go of everyone held during the wait before they move.
        unhold(server, d);

        ServerLevel from = server.m_129880_(d.originLevel);
        // If the origin level has vanished, the Domain is released instead of moving anyone.
        if (from == null) { release(d, "gone"); return; }

        // Settle the centre onto the surface of the Domain dimension.
        d.center = new Vec3(d.center.f_82479_,
                DomainSpace.surface(d.level, d.center.f_82479_, d.center.f_82481_), d.center.f_82481_);

        Entity target = d.target == null ? null : from.m_8791_(d.target);

        List<Entity> movers = new ArrayList<>();
        movers.add(owner);
        if (target != null && target.m_6084_()) {
            for (Entity e : from.m_6249_(owner,
                    target.m_20191_().m_82400_(6), e ->
                            e instanceof LivingEntity && e.m_6084_()
                                    && !e.m_20159_())) {
                if (taken(d, e, target)) movers.add(e);
            }
        }

        int mobs = 0;
        for (Entity e : movers) {
            // Players are always moved. Only the first 256 non-players are taken along; the rest
            // stay in the origin level, with no origin recorded for them.
            if (!(e instanceof ServerPlayer) && ++mobs > 256) continue;
            // Each mover keeps its horizontal offset from the centre: someone 3 blocks east of the
            // origin centre lands 3 blocks east of the Domain centre. Y is taken again from the
            // surface of the Domain dimension.
            double x = d.center.f_82479_ + (e.m_20185_() - d.originCenter.f_82479_);
            double z = d.center.f_82481_ + (e.m_20189_() - d.originCenter.f_82481_);
            double y = DomainSpace.surface(d.level, x, z);

            // The origin is recorded before the move, because bringBack sends each entity to this
            // exact place and facing.
            d.origins.put(e.m_20148_(), new Domain.Origin(from.m_46472_(),
                    e.m_20182_(), e.m_146908_(), e.m_146909_()));
            if (e instanceof ServerPlayer sp) {
                AlData.setOrigin(sp, from.m_46472_(), sp.m_20182_());
                // A negative veil value is sent to players who are in a scene while crossing.
                AlNet.veil(sp, Cinema.isPlaying(sp) ? -30 : 30);
            }
            DomainSpace.move(e, d.level, x, y, z, e.m_146908_(), e.m_146909_());
        }

        d.open = true;
        d.start = d.level.m_46467_();
        // Snapshot the matrix, then begin the loop.
        Loops.capture(d);
        Loops.begin(d, owner);
    }

    /** The Domain is gone: bring everyone back and remove what did not come from outside. */
    private static void bringBack(MinecraftServer server, Domain d) {
        ServerLevel home = server.m_129880_(d.originLevel);
        // The overworld is the fallback when the origin level is gone.
        if (home == null) home = server.m_129783_();
        Domain.Origin al = d.origins.get(d.owner);
        Vec3 alPos = al != null ? al.pos() : d.originCenter;

        // Non-player entities are swept in a box four radii around the centre, wider than the
        // Domain itself.
        double reach = d.radius * 4;

        for (ServerPlayer p : new ArrayList<>(d.level.m_6907_())) {
            // Players farther than 4096 blocks from the centre are treated as outside this Domain
            // and stay where they are.
            if (p.m_20182_().m_82554_(d.center) > 4096.0) continue;
            Domain.Origin o = d.origins.get(p.m_20148_());
            // If the recorded level no longer exists, or there is no record, the player goes home.
            // The home is the owner's origin level, falling back to the overworld.
            ServerLevel to = o != null && server.m_129880_(o.level()) != null
                    ? server.m_129880_(o.level()) : home;
            Vec3 at = o != null ? o.pos() : alPos;
            AlNet.veil(p, 26);
            DomainSpace.move(p, to, at.f_82479_, at.f_82480_, at.f_82481_, p.m_146908_(), p.m_146909_());
            AlData.clearOrigin(p);
        }

        AABB box = new AABB(d.center, d.center).m_82400_(reach);
        for (Entity e : new ArrayList<>(d.level.m_6249_((Entity) null, box,
                e -> !(e instanceof Player)))) {
            if (e instanceof LivingEntity) {
                // A matrix copy carries the identity of the one it was
                // recorded against - look through it to find the origin.
                UUID id = d.matrixId(e.m_20148_());
                Domain.Origin o = d.origins.get(id != null ? id : e.m_20148_());
                if (o != null && e.m_6084_()) {
                    ServerLevel to = server.m_129880_(o.level()) != null
                            ? server.m_129880_(o.level()) : home;
                    DomainSpace.move(e, to, o.pos().f_82479_, o.pos().f_82480_, o.pos().f_82481_,
                            o.yRot(), o.xRot());
                    continue;
                }
                // Without a living origin it did not come from outside.
                e.m_146870_();
            } else if (e instanceof ItemEntity) {
                // Dropped items go back to where the owner came from.
                DomainSpace.move(e, home, alPos.f_82479_, alPos.f_82480_ + 0.5, alPos.f_82481_, 0, 0);
            } else {
                e.m_146870_();
            }
        }
    }

    static void release(Domain d, String why) {
        // Removing from ACTIVE first makes release run only once per Domain. A second call, from a
        // death, a tick or server stop, returns here.
        if (ACTIVE.remove(d.owner) == null) return;
        THROATS.remove(d.owner);
        Loops.releaseAi(d);
        // Held mobs get their AI back before anyone is moved, so a release before the crossing
        // still frees them.
        unhold(d.level.m_7654_(), d);

        AlNet.domain(d, false);
        MinecraftServer server = d.level.m_7654_();
        // Only an open Domain has moved anyone. One released while still waiting has nothing to
        // bring back.
        if (d.open) bringBack(server, d);

        DomainSpace.letGo(d.level, d.region, d.radius);

        // This loop sends only messages and network packets, so it runs after bringBack, once
        // everyone is already home.
        for (UUID id : d.players.keySet()) {
            ServerPlayer p = server.m_6846_().m_11259_(id);
            if (p == null) continue;
            AlNet.noGhost(p);
            if (!id.equals(d.owner)) {
                // Tell everyone but the owner how many loops there were.
                AlNet.loop(p, AlNet.RELEASED, d.loops);
            }
        }

        ServerPlayer owner = server.m_6846_().m_11259_(d.owner);
        if (owner == null) return;

        AlNet.pose(owner, "");
        Abilities.charge(owner, AldebaranAuthority.domainAbility(),
                AlTuning.COOLDOWN_SECONDS.get() * 20, 0);
        owner.m_5661_(
                Component.m_237115_("reauthaldebaran.msg.end." + why), true);
    }

    // ===================== HOLDING MOBS AND PLAYERS =====================
    //
    // Between opening and crossing, everyone taken is held in place: mobs lose
    // their AI, everyone else is slowed and cannot jump.

    private static void hold(Domain d, ServerPlayer al, Entity target) {
        ServerLevel level = (ServerLevel) al.m_9236_();
        List<LivingEntity> who = new ArrayList<>();
        who.add(al);
        if (target != null) {
            for (Entity e : level.m_6249_(al, target.m_20191_().m_82400_(6),
                    e -> e instanceof LivingEntity && e.m_6084_() && !e.m_20159_())) {
                if (taken(d, e, target)) who.add((LivingEntity) e);
            }
            if (target instanceof LivingEntity lt && !who.contains(lt)) who.add(lt);
        }
        // 65 ticks covers OPEN_CROSSING (60) with a little margin, so the slowness ends about when
        // cross() lets go.
        int ticks = 65; // covers the wait until the crossing
        for (LivingEntity e : who) {
            d.held.add(e.m_20148_());
            if (e instanceof Mob m) {
                // Mobs with AI already off are left alone when they are let go.
                if (!m.m_21525_()) {
                    m.m_21557_(true);
                    d.heldMobs.add(m.m_20148_());
                }
                m.m_21573_().m_26573_();
            } else {
                e.m_7292_(new MobEffectInstance(MobEffects.f_19597_, ticks, 9, false, false));
                e.m_7292_(new MobEffectInstance(MobEffects.f_19603_, ticks, 128, false, false));
            }
            // Horizontal motion is zeroed and upward motion dropped, keeping any fall. The flag on
            // the next line makes the client take the new velocity.
            e.m_20334_(0, Math.min(0, e.m_20184_().f_82480_), 0);
            e.f_19864_ = true;
        }
    }

    private static void unhold(MinecraftServer server, Domain d) {
        ServerLevel from = server.m_129880_(d.originLevel);
        if (from != null) {
            for (UUID id : d.heldMobs) {
                if (from.m_8791_(id) instanceof Mob m) m.m_21557_(false);
            }
        }
        d.heldMobs.clear();
        d.held.clear();
    }

    /** Held before the crossing, or part of a predicted strike: no attack lands. */
    private static boolean untouchable(LivingEntity victim) {
        for (Domain d : all()) {
            // Held entities are untouchable only before the crossing; once the Domain is open they
            // can be hit again.
            if (!d.open && d.held.contains(victim.m_20148_())) return true;
            for (Predict.Strike s : d.strikes) {
                if (s.attacker.equals(victim.m_20148_()) || s.target.equals(victim.m_20148_()))
                    return true;
            }
        }
        return false;
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onAttack(LivingAttackEvent event) {
        // HIGHEST priority cancels the attack before other handlers react to it. Client-side
        // levels are skipped.
        if (ACTIVE.isEmpty() || event.getEntity().m_9236_().f_46443_) return;
        if (untouchable(event.getEntity())) event.setCanceled(true);
    }

    // ===================== MATRIX COMMANDS =====================

    static void action(ServerPlayer player, int code, int arg) {
        Domain d = ACTIVE.get(player.m_20148_());
        switch (code) {
            case AlNet.SET_LANDSCAPE -> AlData.setLandscape(player, Landscape.of(arg));
            case AlNet.EXPAND -> { if (d == null) expand(player); }
            case AlNet.RELEASE -> { if (d != null) release(d, "released"); }
            case AlNet.MOVE_MATRIX -> { if (d != null) {
                Loops.matrixMoved(d, player);
                player.m_5661_(Component.m_237115_(
                        "reauthaldebaran.msg.matrix"), true);
            } }
            case AlNet.RESET_NOW -> { if (d != null) Loops.endLoop(d, player); }
            default -> {}
        }
    }

    // ===================== DEATH AND DAMAGE =====================

    /**
     * A player dying inside an open Domain: if it is the owner, or a player of an
     * aggressor Domain, the death is cancelled, health refilled and the loop ends.
     * Other players of the Domain are counted as fallen.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();
        if (victim.m_9236_().f_46443_ || ACTIVE.isEmpty()) return;
        if (!(victim instanceof ServerPlayer dead)) return;

        for (Domain d : all()) {
            // Only deaths inside an open Domain's own level and bounds count.
            if (!d.open || d.level != victim.m_9236_() || !d.contains(victim)) continue;

            boolean isAl = dead.m_20148_().equals(d.owner);
            boolean loopsBack = isAl || (d.side == Side.AGGRESSOR
                    && d.players.containsKey(dead.m_20148_()));
            if (!loopsBack) {
                if (d.players.containsKey(dead.m_20148_())) d.fallen.add(dead.m_20148_());
                continue;
            }

            // For an aggressor Domain the loop is ended through the owner. If the owner is offline
            // the death goes ahead.
            ServerPlayer owner = dead.m_20148_().equals(d.owner)
                    ? dead : d.level.m_7654_().m_6846_().m_11259_(d.owner);
            if (owner == null) continue;

            event.setCanceled(true);
            // Cancelling the death alone would leave the player at zero health, so health is
            // refilled to the maximum.
            dead.m_21153_(dead.m_21233_());
            Loops.endLoop(d, owner);
            return;
        }
    }

    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        if (ACTIVE.isEmpty() || event.getEntity().m_9236_().f_46443_) return;
        LivingEntity victim = event.getEntity();
        for (Domain d : all()) {
            if (d.level != victim.m_9236_() || !d.contains(victim)) continue;
            Loops.noteHurt(d, victim);

            // Score: the owner getting hurt lowers it, the owner dealing damage raises it.
            if (victim.m_20148_().equals(d.owner)) {
                d.score -= 1.0f;
            } else if (event.getSource().m_7639_() != null
                    && event.getSource().m_7639_().m_20148_().equals(d.owner)) {
                d.score += 1.0f;
            }

            if (victim instanceof Mob mob)
                Loops.unexpectedHurt(d, mob);
        }
    }

    // ===================== WORLD CHANGES ========================

    /** Block breaks, placements and explosions inside a Domain change its scenario. */
    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent event) {
        changed(event.getLevel(), Vec3.m_82512_(event.getPos()), 6);
    }

    @SubscribeEvent
    public static void onPlace(BlockEvent.EntityPlaceEvent event) {
        changed(event.getLevel(), Vec3.m_82512_(event.getPos()), 6);
    }

    @SubscribeEvent
    public static void onExplosion(ExplosionEvent.Detonate event) {
        changed(event.getLevel(), event.getExplosion().getPosition(), 10);
    }

    /** Route a world change to every Domain standing in that place. */
    private static void changed(LevelAccessor world,
            Vec3 at, double range) {
        if (ACTIVE.isEmpty()) return;
        for (Domain d : all()) {
            if (d.level != world) continue;
            Loops.scenarioChanged(d, at, range);
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = event.getServer();

        // Runs whether or not a Domain is open.
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            if (AldebaranAuthority.isAl(player)) AldebaranAuthority.Z.tick(player);
        }
        Birth.tick(server);

        // The self-test comes before the empty check so it runs with no Domain open.
        if (autotestAt >= 0
                && server.m_129783_().m_46467_() >= autotestAt) {
            autotestAt = -1;
            for (ServerPlayer p : server.m_6846_().m_11314_())
                AlSelfTest.report(p, AlSelfTest.run(p));
            server.m_7570_(false);
        }

        if (ACTIVE.isEmpty()) return;
        for (Domain d : all()) tick(server, d);
    }

    /** Overworld game time at which the self-test runs. -1 when there is none. */
    private static long autotestAt = -1;

    private static void tick(MinecraftServer server, Domain d) {
        long now = d.level.m_46467_();
        ServerPlayer owner = server.m_6846_().m_11259_(d.owner);

        // The owner must be online and still have the authority, and once open must be in the
        // Domain's level. Otherwise the Domain ends as "gone".
        if (owner == null || !AldebaranAuthority.isAl(owner)
                || (d.open && owner.m_9236_() != d.level)) {
            release(d, "gone");
            return;
        }

        if (!d.open) {
            if (now >= d.transferAt) cross(server, d, owner);
            return;
        }
        // The 2 is slack on the bounds, so standing right at the edge does not count as straying.
        if (!d.contains(owner.m_20185_(), owner.m_20186_(), owner.m_20189_(), 2)) {
            release(d, "strayed");
            return;
        }
        // MAX_SECONDS is converted to ticks at 20 per second, using long arithmetic.
        if (now - d.start > AlTuning.MAX_SECONDS.get() * 20L) {
            release(d, "spent");
            return;
        }

        if (d.closeAt >= 0 && now >= d.closeAt) {
            release(d, "won");
            return;
        }

        // Resend the Domain state every five seconds.
        if ((now - d.start) % 100 == 99) AlNet.domain(d, true);

        // The throat cut lands: it kills the owner.
        Long cut = THROATS.get(d.owner);
        // The cut lands once game time reaches the stored tick; THROAT is 21, so a cut started at
        // tick 1000 lands at tick 1021. The entry is removed before the damage is dealt, so it can
        // never land twice.
        if (cut != null && now >= cut) {
            THROATS.remove(d.owner);
            if (owner.m_6084_()) owner.m_6469_(owner.m_269291_().m_287172_(), Float.MAX_VALUE);
            AlNet.pose(owner, "");
            // The damage can end in onDeath, which for the owner cancels the death and ends the
            // loop, and the owner or the tick can release the Domain along the way. Loops.tick
            // must not run on a Domain that is no longer in ACTIVE.
            if (!ACTIVE.containsKey(d.owner)) return; // the death may have released the Domain
        }

        Loops.tick(d, owner);
    }

    // ===================== RECONNECTION =====================

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        for (Domain d : ACTIVE.values()) {
            if (d.level == player.m_9236_()) AlNet.domainTo(player, d, true);
        }
        Birth.onLogin(player);

        // Logged in inside a Domain dimension where no Domain is open: send
        // them back to the saved origin, or to the overworld spawn.
        if (DomainSpace.isDomain(player.m_9236_())
                && all().stream().noneMatch(d -> d.level == player.m_9236_())) {
            CompoundTag o = AlData.origin(player);
            ServerLevel to = player.f_8924_.m_129783_();
            Vec3 at = Vec3.m_82539_(to.m_220360_());
            if (o != null) {
                ServerLevel l = player.f_8924_.m_129880_(ResourceKey.m_135785_(
                        Registries.f_256858_,
                        ResourceLocation.m_135820_(o.m_128461_("dim"))));
                if (l != null) to = l;
                // The saved position is used even when its dimension is missing, so it is applied
                // in the overworld.
                at = new Vec3(o.m_128459_("x"), o.m_128459_("y"), o.m_128459_("z"));
            }
            DomainSpace.move(player, to, at.f_82479_, at.f_82480_, at.f_82481_,
                    player.m_146908_(), player.m_146909_());
            AlData.clearOrigin(player);
        }

        if (Boolean.getBoolean("al.autotest"))
            autotestAt = player.f_8924_.m_129783_().m_46467_() + 100;
    }

    @SubscribeEvent
    public static void onDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        for (Domain d : ACTIVE.values()) {
            if (d.level == player.m_9236_()) AlNet.domainTo(player, d, true);
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) AldebaranAuthority.forget(player);
    }

    @SubscribeEvent
    public static void onStopping(ServerStoppingEvent event) {
        // Release every Domain before the server stops.
        for (Domain d : all()) release(d, "gone");
    }

    @SubscribeEvent
    public static void onStopped(ServerStoppedEvent event) {
        // Nothing carries over to another server started in the same JVM.
        ACTIVE.clear();
        ARMED.clear();
        Birth.clear();
    }
}
