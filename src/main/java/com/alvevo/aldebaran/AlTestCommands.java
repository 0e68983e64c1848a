package com.alvevo.aldebaran;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.alvevo.authcore.cinema.Cinema;

import java.util.List;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * {@code /aldebaran test ...}: set-up for the loop mechanics, so the demo can be run by hand.
 * Op-only.
 *
 * <pre>
 * test opponent &lt;type&gt;   spawn a living opponent ahead of you; Z expands over it
 * test side victim|aggressor force the Domain's role (to Aggressor: the sky tears for 2 s)
 * test resolve &lt;0..1&gt;     set the Domain's resolve (under 0.4: fewer stars)
 * test loop                 end the current loop exactly as if Al had died
 * test rewind               play the rewind effect alone
 * test matrix               move the Matrix here and now (dying sends everyone hither now)
 * test follow               draw a circle of waypoints round the tester (30 s); miss one and
 *                           a memory mob comes for you
 * test predict              put a marker on a zombie at 8 blocks: swing within 10 s
 * test parry                a predict blow lands in 1.5 s: teach the parry
 * test cutscene &lt;side&gt; &lt;memory&gt;  play the opening cutscene by id
 * test birth                show the birth title and lines alone
 * test veil                 play the crossing veil alone
 * test pose &lt;name&gt;        play one of the poses on yourself (F5 to see)
 * </pre>
 */
@Mod.EventBusSubscriber(modid = "reauthaldebaran")
public final class AlTestCommands {

    /** Pose names suggested for {@code test pose}. */
    private static final List<String> POSES =
            List.of("domain_open", "predict_blow", "predict_punch", "throat");

    private AlTestCommands() {
    }

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        // The test commands are built first and then hung under one "aldebaran" root, so the op
        // requirement covers all of them.
        CommandDispatcher<CommandSourceStack> d = event.getDispatcher();
        LiteralArgumentBuilder<CommandSourceStack> test = Commands.m_82127_("test");

        test.then(Commands.m_82127_("pose").then(Commands.m_82129_("name", StringArgumentType.word())
                .suggests((c, b) -> SharedSuggestionProvider.m_82970_(POSES, b))
                .executes(c -> {
                    ServerPlayer p = c.getSource().m_81375_();
                    AlNet.pose(p, StringArgumentType.getString(c, "name"));
                    return say(c, "Pose played on you: look in third person (F5) and in first person.");
                })));
        test.then(Commands.m_82127_("cutscene")
                .then(Commands.m_82129_("side", StringArgumentType.word())
                        .suggests((c, b) -> SharedSuggestionProvider.m_82970_(List.of("victim", "aggressor"), b))
                        .then(Commands.m_82129_("memory", StringArgumentType.word())
                                .suggests((c, b) -> SharedSuggestionProvider.m_82970_(List.of("remember", "forget"), b))
                                .executes(c -> {
                                    ServerPlayer p = c.getSource().m_81375_();
                                    // The cutscene id is put together from the two words as typed;
                                    // the suggestions are not enforced, so any word gives an id.
                                    String id = "reauthaldebaran:open_"
                                            + StringArgumentType.getString(c, "side") + "_"
                                            + StringArgumentType.getString(c, "memory");
                                    // Only the tester is passed, both as Al and as the target.
                                    Cinema.play(p, id, Map.of("al", p, "target", p));
                                    return say(c, "Cutscene " + id
                                            + " (no crossing: the white just fades back here).");
                                }))));
        test.then(Commands.m_82127_("birth").executes(c -> {
            Birth.announce(c.getSource().m_81375_());
            return say(c, "The birth title and lines, as a newborn would get them (nothing was given).");
        }));
        test.then(Commands.m_82127_("veil").executes(c -> {
            AlNet.veil(c.getSource().m_81375_(), 40);
            return say(c, "The white of the crossing, alone.");
        }));

        // With no type given a zombie is spawned; greedyString lets the id take the rest of the
        // line.
        test.then(Commands.m_82127_("opponent")
                .executes(c -> opponent(c, "minecraft:zombie"))
                .then(Commands.m_82129_("type", StringArgumentType.greedyString())
                        .executes(c -> opponent(c, StringArgumentType.getString(c, "type")))));

        test.then(Commands.m_82127_("side")
                .then(Commands.m_82129_("side", StringArgumentType.word())
                        .suggests((c, b) -> SharedSuggestionProvider.m_82970_(List.of("victim", "aggressor"), b))
                        .executes(c -> {
                            // Every subcommand that uses open fails with a command error when
                            // there is no open Domain.
                            Domain dom = open(c);
                            dom.side = "aggressor".equals(StringArgumentType.getString(c, "side"))
                                    ? Side.AGGRESSOR : Side.VICTIM;
                            Loops.announce(dom, c.getSource().m_81375_(), false);
                            return say(c, "Side forced to " + dom.side
                                    + " (to Aggressor: the sky tears for two seconds).");
                        })));

        test.then(Commands.m_82127_("resolve")
                .then(Commands.m_82129_("value", FloatArgumentType.floatArg(0f, 1f)).executes(c -> {
                    Domain dom = open(c);
                    dom.resolve = FloatArgumentType.getFloat(c, "value");
                    Loops.announce(dom, c.getSource().m_81375_(), false);
                    return say(c, "Resolve " + dom.resolve + ": under 0.4 the stars stutter, fewer shooting stars.");
                })));

        test.then(Commands.m_82127_("loop").executes(c -> {
            Domain dom = open(c);
            Loops.endLoop(dom, c.getSource().m_81375_());
            return say(c, "The loop turned over as if Al had died. "
                    + "Mobs that do not remember now replay the last loop.");
        }));

        test.then(Commands.m_82127_("rewind").executes(c -> {
            AlNet.loop(c.getSource().m_81375_(), AlNet.RESET_OWNER, 7);
            return say(c, "The rewind as the one who remembers sees it (stars wheeling back), alone: nothing moved.");
        }));

        test.then(Commands.m_82127_("matrix").executes(c -> {
            Domain dom = open(c);
            Loops.matrixMoved(dom, c.getSource().m_81375_());
            return say(c, "The Matrix is here and now: dying sends everyone back to this moment, not the opening.");
        }));

        test.then(Commands.m_82127_("follow").executes(AlTestCommands::follow));
        test.then(Commands.m_82127_("predict").executes(AlTestCommands::predict));
        test.then(Commands.m_82127_("parry").executes(AlTestCommands::parry));

        d.register(Commands.m_82127_("aldebaran")
                .requires(s -> s.m_6761_(2)) // op: test tooling only
                .then(test));
    }

    // ===== Spawning =====

    private static int opponent(CommandContext<CommandSourceStack> c, String typeId)
            throws CommandSyntaxException {
        ServerPlayer p = c.getSource().m_81375_();
        // The id is parsed with the default namespace, so a bare "zombie" resolves too; an unknown
        // id gives null and a failure message (the registry itself would give its default, the pig).
        ResourceLocation id = ResourceLocation.m_135820_(typeId);
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.containsKey(id)
                ? ForgeRegistries.ENTITY_TYPES.getValue(id) : null;
        if (type == null) {
            return fail(c, "No entity " + typeId);
        }
        Entity e = type.m_20615_(p.m_9236_());
        // Only living entities can be snapshotted as opponents; anything else is refused.
        if (!(e instanceof LivingEntity living)) {
            return fail(c, typeId + " is not a living thing");
        }
        Vec3 at = ahead(p, 6.0);
        // Turned 180 degrees from the tester's yaw so it faces them.
        e.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, p.m_146908_() + 180.0f, 0f);
        if (e instanceof Mob m) {
            m.m_21530_();
        }
        p.m_9236_().m_7967_(e);
        Domain dom = Domains.activeOf(p.m_20148_());
        // When the Domain is not open in this level, the mob just stands here and crosses when the
        // Domain is expanded.
        if (dom == null || !dom.open || dom.level != p.m_9236_()) {
            return say(c, typeId + " spawned. Look at it and open the Domain: it crosses with you, "
                    + "with anything within 5 blocks of it.");
        }
        // Already open: the mob is added as a late opponent with its own recording.
        Snap.MobSnap snap = new Snap.MobSnap(living);
        dom.mobs.add(snap);
        // A late opponent has no copy in another space, so its alias is its own id.
        dom.alias.put(snap.id, snap.id);
        // Set so the Domain counts as having opponents even when this mob is the first one.
        dom.hadOpponents = true;
        return say(c, typeId + " added to the Matrix. Let it act, then /aldebaran test loop: it replays what it did.");
    }

    // ===== Waypoints: a circle of checkpoints =====

    private static int follow(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        Domain d = open(c);
        ServerPlayer p = c.getSource().m_81375_();
        ServerLevel level = d.level;

        // A circle of radius six round the tester, stored as Al's recording of the last loop.
        Track path = new Track();
        Vec3 centre = p.m_20182_();
        int samples = 300;
        // 300 samples at 150 per turn make two full circles round the tester.
        for (int i = 0; i < samples; i++) {
            double a = i * Math.PI * 2 / 150.0; // 150 samples per turn
            double x = centre.f_82479_ + Math.cos(a) * 6.0;
            double z = centre.f_82481_ + Math.sin(a) * 6.0;
            // atan2(sin a, cos a) gives back a in degrees, within -180 to 180.
            float yaw = (float) Math.toDegrees(Math.atan2(Math.sin(a), Math.cos(a)));
            // The height comes from the surface at each point, so the circle follows the ground.
            path.putRaw(i, x, DomainSpace.surface(level, x, z), z, yaw, 0f, 0);
        }
        // Aggressor: Al has to follow his own recording.
        d.side = Side.AGGRESSOR;
        d.prev.put(p.m_20148_(), path);
        // The current recording is removed so this loop records Al from now on, against the circle
        // as the previous loop.
        d.cur.remove(p.m_20148_());
        d.marks.clear();
        d.strikes.clear();
        // The loop starts at this tick so the circle is followed from sample 0.
        d.loopStart = level.m_46467_();
        Loops.announce(d, p, false);
        return say(c, "Follow your silhouette round the circle (30 s). Miss a checkpoint: "
                + "you glow, and a mob that remembers comes for you (add one with /aldebaran test opponent).");
    }

    // ===== Predict: the marker hunt =====

    private static int predict(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        Domain d = open(c);
        ServerPlayer p = c.getSource().m_81375_();
        d.side = Side.VICTIM;
        Mob target = dummy(p, 8.0);
        // The mark is worth 50% and expires after 200 ticks, matching the 10 s glow and marker
        // below.
        d.marks.put(target.m_20148_(), new Predict.Mark(0.5f, d.level.m_46467_() + 200));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 200, 0, false, false));
        AlNet.mark(p, target.m_19879_(), 200);
        Loops.announce(d, p, false);
        return say(c, "Swing within 10 s (even at the air): you should dash to it and take half its health.");
    }

    // ===== Parry: the blow telegraph =====

    private static int parry(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        Domain d = open(c);
        ServerPlayer p = c.getSource().m_81375_();
        Mob attacker = dummy(p, 5.0);
        attacker.m_21557_(false); // give the attacker its AI back
        // Thirty ticks are 1.5 s at 20 ticks per second; 0.25f matches the 25% in the message.
        Predict.strike(d, attacker, p, 0.25f, 30); // lands in 30 ticks
        return say(c, "In 1.5 s a predict blow lands on you (25%). Parry: when the motes on its "
                + "hand flare, LEFT click toward it. A raised shield blocks it.");
    }

    /**
     * Spawns a still, persistent zombie the given distance ahead of the player, facing them.
     */
    private static Mob dummy(ServerPlayer p, double distance) {
        Mob z = EntityType.f_20501_.m_20615_(p.m_9236_());
        Vec3 at = ahead(p, distance);
        z.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, p.m_146908_() + 180.0f, 0f);
        z.m_21557_(true); // still
        z.m_21530_();
        p.m_9236_().m_7967_(z);
        return z;
    }

    private static Vec3 ahead(ServerPlayer p, double distance) {
        Vec3 look = p.m_20154_();
        // The look vector is flattened to the horizontal before scaling, so pitch does not shorten
        // the distance; looking straight up or down leaves a zero vector there.
        Vec3 flat = new Vec3(look.f_82479_, 0, look.f_82481_).m_82541_().m_82490_(distance);
        double x = p.m_20185_() + flat.f_82479_;
        double z = p.m_20189_() + flat.f_82481_;
        // Stands on the surface at the spot in a server level; elsewhere the player's own height
        // is used.
        double y = p.m_9236_() instanceof ServerLevel sl ? DomainSpace.surface(sl, x, z) : p.m_20186_();
        return new Vec3(x, y, z);
    }

    // ===== Shared plumbing =====

    private static Domain open(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer p = c.getSource().m_81375_();
        Domain d = Domains.activeOf(p.m_20148_());
        if (d == null || !d.open) {
            throw new SimpleCommandExceptionType(Component.m_237113_(
                    "Open the Domain first (Z, or /aldebaran expand) and wait for the crossing.")).create();
        }
        return d;
    }

    private static int say(CommandContext<CommandSourceStack> c, String text) {
        c.getSource().m_288197_(() -> Component.m_237113_(text), false);
        // Returns 1 so brigadier counts the command as succeeding; fail returns 0.
        return 1;
    }

    private static int fail(CommandContext<CommandSourceStack> c, String text) {
        c.getSource().m_81352_(Component.m_237113_(text));
        return 0;
    }
}
