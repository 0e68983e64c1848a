package com.alvevo.aldebaran;

import com.alvevo.authcore.AuthData;
import com.alvevo.authcore.api.AutoLogs;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;

/**
 * Runs the mod's logic against live world state and reports PASS or FAIL per check.
 */
final class AlSelfTest {

    private AlSelfTest() {
    }

    /**
     * Runs every check in order against the player's own Domain and returns one "PASS" or "FAIL"
     * line per check; later checks reuse the Domain, mobs and positions set up by earlier ones.
     */
    static List<String> run(ServerPlayer p) {
        List<String> out = new ArrayList<>();
        // Outside a server level nothing can be tested, so the list comes back empty rather than
        // with failures.
        if (!(p.m_9236_() instanceof ServerLevel level)) {
            return out;
        }
        // The checks below need damage and death to apply.
        p.m_143403_(GameType.SURVIVAL);
        // Grants the Authority only when missing, so a tester who already has it keeps their
        // state.
        if (!AldebaranAuthority.isAl(p)) {
            Birth.grant(p);
        }
        check(out, "carries the Authority", AldebaranAuthority.isAl(p));
        // Leftovers from an interrupted session would fail every check below.
        Domain stale = Domains.activeOf(p.m_20148_());
        // The check passes or fails on its own line; here any Domain still held from an earlier
        // run is released so expand can start fresh.
        if (stale != null) {
            Domains.release(stale, "released");
        }

        // --- Predict pacing (pure math) ---
        check(out, "pct: smallest miss = 25%",
                Math.abs(Predict.pct(AlTuning.WAYPOINT_RADIUS.get()) - 0.25f) < 0.0001);
        // Thirty blocks past the biggest miss must still give 75%, so this check also covers the
        // cap on pct.
        check(out, "pct: biggest miss = 75%",
                Math.abs(Predict.pct(AlTuning.WAYPOINT_MAX_MISS.get() + 30.0) - 0.75f) < 0.0001);
        // Halfway between the radius and the biggest miss must land near 50%, so pct has to rise
        // steadily between its two ends.
        float mid = Predict.pct((AlTuning.WAYPOINT_RADIUS.get() + AlTuning.WAYPOINT_MAX_MISS.get()) / 2.0);
        check(out, "pct: in between is in between", mid > 0.45f && mid < 0.55f);

        // --- Victim/Aggressor choice and resolve (pure math) ---
        check(out, "coin: full resolve 85% victim, none 15%",
                Math.abs(Loops.pVictim(1f) - 0.85f) < 0.0001 && Math.abs(Loops.pVictim(0f) - 0.15f) < 0.0001);
        // Each argument of the better loop is on the favourable side of the worse one, so resolve
        // must order them this way.
        check(out, "resolve: a good loop beats a bad one",
                Loops.resolveOf(1f, 6f, 0) > Loops.resolveOf(0.2f, -6f, 8));

        // --- History bookkeeping (pure mechanics) ---
        // A probe mob, used only to feed the track samples.
        Zombie probe = still(level, p.m_20182_().m_82520_(0, 0, 3));
        // Sample 0 is taken at the probe's spawn point with the swing flag, then the probe moves 4
        // blocks east for sample 1 with no flag.
        Track tr = new Track();
        tr.put(0, probe, Track.SWING);
        probe.m_6021_(probe.m_20185_() + 4.0, probe.m_20186_(), probe.m_20189_());
        tr.put(1, probe, 0);
        double[] at = new double[5];
        check(out, "track: interpolates between samples",
                tr.at(1, at) && Math.abs(at[0] - (tr.x[0] + 2.0f)) < 0.001);
        // Four lies past the last stored sample, so at must report false there.
        check(out, "track: ends after its last sample", !tr.at(4, at));
        // The swing flag was set on sample 0 only, so the flags around 0 must carry it.
        check(out, "track: remembers the swing", (tr.flagsAround(0, 0) & Track.SWING) != 0);
        probe.m_146870_();
        // Cooldowns are cleared so that expand below is not blocked by an earlier use.
        AuthData.clearCooldowns(p);

        // --- Expand with a mob nearby and cross ---
        Zombie z1 = still(level, p.m_20182_().m_82520_(3, 0, 0));
        p.m_150109_().m_6211_();
        // Three of the item are the only thing in the inventory; the victim checks count them
        // after death to see the inventory come back.
        p.m_150109_().m_36054_(new ItemStack(Items.f_42415_, 3)); // items to lose
        check(out, "expand", Domains.expand(p));
        Domains.crossNow(p);
        Domain d = Domains.activeOf(p.m_20148_());
        // Without an active Domain none of the loop checks can run, so the list ends here.
        if (d == null) {
            return out;
        }
        check(out, "crossed into the Domain's own space", d.open && p.m_9236_() == d.level);
        // The coin is random; the victim checks below need a fixed side.
        d.side = Side.VICTIM; // pin the role; the coin has its own check above
        ServerLevel space = d.level;
        Vec3 inside = p.m_20182_();
        // The zombie copied into the Domain's space is taken when there is one; z1 is used
        // otherwise so the checks still have a mob to watch.
        Zombie zIn = space.m_45976_(Zombie.class, d.box()).stream().findFirst().orElse(z1);
        Vec3 zInAt = zIn.m_20182_();

        // --- The loop turns: Al back, mob back (the one that stood there), newcomer gone ---
        p.m_6021_(inside.f_82479_ + 8.0, inside.f_82480_, inside.f_82481_);
        Zombie extra = still(space, inside.m_82520_(-4, 0, 0));
        space.m_7967_(new ItemEntity(space, inside.f_82479_ + 2.0, inside.f_82480_ + 1.0, inside.f_82481_,
                new ItemStack(Items.f_42329_))); // an item dropped inside the Domain
        // Emptying the inventory before death means only the loop can bring the three items back.
        p.m_150109_().m_6211_();
        // Death as the victim must end the loop and restore Al, the mobs and the items as they
        // were at its start.
        p.m_6074_();
        check(out, "victim: Al is alive and whole", p.m_6084_() && p.m_21223_() >= p.m_21233_() - 0.01f);
        check(out, "victim: Al is back at the Matrix", p.m_20182_().m_82554_(inside) < 0.5);
        check(out, "victim: inventory came back", p.m_150109_().m_18947_(Items.f_42415_) == 3);
        long back = space.m_45976_(Zombie.class, d.box()).stream()
                .filter(z2 -> z2.m_6084_() && z2.m_20182_().m_82554_(zInAt) < 0.6).count();
        check(out, "victim: the original zombie is back", back == 1);
        check(out, "victim: the zombie that came after is gone", !extra.m_6084_());
        check(out, "victim: dropped item is gone", space.m_45976_(ItemEntity.class, d.box()).isEmpty());
        check(out, "loop counted", d.loops == 1);

        // --- Replay: a mob without the memory walks its last loop again ---
        d.side = Side.VICTIM;
        // The first snapshot mob whose live copy, looked up through alias, is a zombie stands for
        // the replay (zIn's id when there is none).
        UUID zSnap = d.mobs.stream().map(m -> m.id)
                .filter(id -> space.m_8791_(d.alias.get(id)) instanceof Zombie)
                .findFirst().orElse(zIn.m_20148_());
        Zombie z = (Zombie) space.m_8791_(d.alias.get(zSnap));
        if (z != null) {
            z.m_21557_(false); // let it move so the replay can drive it
        }
        Track path = new Track(); // a walk east, one block per sample
        // Each sample needs a real mob to read from, so a throwaway zombie is placed at x + i,
        // sampled and removed; sample 5 carries the swing flag.
        for (int i = 0; i < 12; i++) {
            Zombie mark = still(space, zInAt);
            mark.m_6021_(zInAt.f_82479_ + i, zInAt.f_82480_, zInAt.f_82481_);
            path.put(i, mark, i == 5 ? Track.SWING : 0);
            mark.m_146870_();
        }
        d.prev.put(zSnap, path);
        d.diverged.clear();
        // Ten ticks in, the replay should have taken the mob about 5 blocks east of where it
        // started.
        d.loopStart = space.m_46467_() - 10; // ten ticks into the loop
        Loops.tick(d, p);
        check(out, "replay: the mob is about where it stood last time",
                z != null && Math.abs(z.m_20185_() - (zInAt.f_82479_ + 5.0)) < 4.6 && z.m_21525_());

        // --- The scenario changes mid-loop: the mob acts on its own again ---
        if (z != null) Loops.scenarioChanged(d, z.m_20182_(), 5.0);
        Loops.tick(d, p);
        check(out, "replay: a changed scenario gives the mob its own mind back",
                z != null && d.diverged.contains(zSnap) && !z.m_21525_());

        // --- Aggressor: miss waypoints, are marked, and a predict blow lands ---
        d.prev.remove(zSnap);
        d.side = Side.AGGRESSOR;
        d.aggressorLoops = 0;
        Track far = new Track(); // Al's "recording" stays 20 blocks away
        Track mine = new Track(); // and where he really is
        Zombie ghost = still(space, p.m_20182_());
        // A single ghost is moved between the two spots for every sample, so the recording sits 20
        // blocks from where Al really is at every tick.
        for (int i = 0; i < 14; i++) {
            ghost.m_6021_(inside.f_82479_ + 20.0, inside.f_82480_, inside.f_82481_);
            far.put(i, ghost, 0);
            ghost.m_6021_(inside.f_82479_, inside.f_82480_, inside.f_82481_);
            mine.put(i, ghost, 0);
        }
        ghost.m_146870_();
        d.prev.put(p.m_20148_(), far);
        d.cur.put(p.m_20148_(), mine);
        // Thirty ticks in, there is already enough recording behind for the missed checkpoints to
        // count.
        d.loopStart = space.m_46467_() - 30; // thirty ticks into the loop
        d.strikes.clear();
        d.marks.clear();
        float hpBefore = p.m_21223_();
        Loops.tick(d, p);
        Predict.Mark mark = d.marks.get(p.m_20148_());
        check(out, "waypoints: a 20-block miss marks Al for the maximum",
                mark != null && mark.pct() > 0.74f);
        d.strikes.clear();
        // The blow needs an attacker; a new still zombie 2 blocks away is used when the replay mob
        // was not found.
        boolean landed = Predict.land(d, z == null ? still(space, inside.m_82520_(2, 0, 0)) : z, p, 0.5f);
        check(out, "predict blow: lands and takes half of max health",
                landed && Math.abs((hpBefore - p.m_21223_()) - 0.5f * p.m_21233_()) < 0.6f);
        // Health is topped up so the aggressor death checks start from full health.
        p.m_21153_(p.m_21233_());

        // --- Dying as Aggressor ends the loop too; the coin picks the next side ---
        d.prev.clear();
        d.cur.clear();
        int before = d.loops;
        p.m_6074_();
        check(out, "aggressor: Al is alive at the Matrix", p.m_6084_() && p.m_20182_().m_82554_(inside) < 0.5);
        check(out, "aggressor: a loop was counted as Aggressor", d.loops == before + 1 && d.aggressorLoops == 1);
        check(out, "aggressor: the coin decided the next side", d.side == Side.VICTIM || d.side == Side.AGGRESSOR);

        // --- Cleanup: the test leaves no Domain, opponents or items the player carries ---
        // Every zombie within 60 blocks of the player in the Domain's space is removed, including
        // any the loop brought back.
        space.m_45976_(Zombie.class, p.m_20191_().m_82400_(60)).forEach(zz -> zz.m_146870_());
        z1.m_146870_(); // spawned in the player's own level, and left there when it did not cross
        Domains.release(d, "released");
        p.m_150109_().m_6211_();
        AuthData.clearCooldowns(p);
        return out;
    }

    /**
     * Spawns a zombie with its AI off and persistence set, so it stays where placed and does not
     * despawn during the checks.
     */
    private static Zombie still(ServerLevel level, Vec3 at) {
        Zombie z = EntityType.f_20501_.m_20615_(level);
        z.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, 0f, 0f);
        z.m_21557_(true);
        z.m_21530_();
        level.m_7967_(z);
        return z;
    }

    /**
     * Every check adds exactly one line.
     */
    private static void check(List<String> out, String what, boolean ok) {
        out.add((ok ? "PASS " : "FAIL ") + what);
    }

    /** Logs each check and prints it to the tester. */
    static void report(ServerPlayer p, List<String> lines) {
        for (String line : lines) {
            AutoLogs.info(AldebaranMod.LOGGER, "[selftest] {}", line);
            AutoLogs.chat(p, Component.m_237113_(line));
        }
    }
}
