/*
 * Defines the mod's one network channel, its thirteen packet types and the static helpers that
 * send them. Server code calls the senders, which build a record and target one player, a player's
 * trackers, or everyone near a point. Each record's encode and decode write and read its fields in
 * the same order. Client-bound handlers hop to the main thread before calling ClientDomain,
 * AlAnimation, AlScreens or AlParry. Client code calls parry and act, whose handlers run on the
 * server against the sending player. register must run before anything is sent; until then every
 * sender is a no-op.
 */
package com.alvevo.aldebaran;

import com.alvevo.aldebaran.client.AlAnimation;
import com.alvevo.aldebaran.client.AlParry;
import com.alvevo.aldebaran.client.AlScreens;
import com.alvevo.aldebaran.client.ClientDomain;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The network channel and its packets.
 */
public final class AlNet {

    /**
     * Both sides accept only this exact string, so a client and a server holding different values
     * refuse the channel.
     */
    private static final String VERSION = "2";
    /**
     * Null until register runs; every sender checks it and silently drops its message while it is
     * null.
     */
    private static SimpleChannel channel;

    private AlNet() {
    }

    /**
     * Kinds carried by LoopMsg from server to client. They reuse numbers from the action codes
     * below but travel in a different message type, so the two sets never mix.
     */
    public static final int RESET_OWNER = 0, WITNESS = 1, TARGET_LOOP = 2, RELEASED = 3;
    /** client->server action codes */
    public static final int SET_LANDSCAPE = 2, EXPAND = 3, RELEASE = 4, MOVE_MATRIX = 5, RESET_NOW = 6, PREDICT = 7;

    /**
     * Discriminators follow registration order from 0, so Action ends up with 12. Both sides must
     * register the same list in the same order, because inserting or moving a line shifts every
     * later id.
     */
    public static void register() {
        channel = NetworkRegistry.newSimpleChannel(
                ResourceLocation.m_135820_("reauthaldebaran:net"),
                () -> VERSION, VERSION::equals, VERSION::equals);
        int id = 0;
        channel.registerMessage(id++, DomainMsg.class, DomainMsg::encode, DomainMsg::decode, DomainMsg::handle);
        channel.registerMessage(id++, LoopMsg.class, LoopMsg::encode, LoopMsg::decode, LoopMsg::handle);
        channel.registerMessage(id++, Pose.class, Pose::encode, Pose::decode, Pose::handle);
        channel.registerMessage(id++, OpenMenu.class, OpenMenu::encode, OpenMenu::decode, OpenMenu::handle);
        channel.registerMessage(id++, SideMsg.class, SideMsg::encode, SideMsg::decode, SideMsg::handle);
        channel.registerMessage(id++, GhostMsg.class, GhostMsg::encode, GhostMsg::decode, GhostMsg::handle);
        channel.registerMessage(id++, MarkMsg.class, MarkMsg::encode, MarkMsg::decode, MarkMsg::handle);
        channel.registerMessage(id++, VeilMsg.class, VeilMsg::encode, VeilMsg::decode, VeilMsg::handle);
        channel.registerMessage(id++, ParryCueMsg.class, ParryCueMsg::encode, ParryCueMsg::decode, ParryCueMsg::handle);
        channel.registerMessage(id++, SparksMsg.class, SparksMsg::encode, SparksMsg::decode, SparksMsg::handle);
        channel.registerMessage(id++, ParryFxMsg.class, ParryFxMsg::encode, ParryFxMsg::decode, ParryFxMsg::handle);
        channel.registerMessage(id++, ParryMsg.class, ParryMsg::encode, ParryMsg::decode, ParryMsg::handle);
        channel.registerMessage(id, Action.class, Action::encode, Action::decode, Action::handle);
    }

    // ---------------------------------------------------------------- domain broadcast

    static void domain(Domain d, boolean active) {
        if (channel == null) {
            return;
        }
        // Everyone within radius + 256 blocks of the centre, in the domain's dimension, gets the
        // update; for a domain of radius 40 that reach is 296 blocks.
        DomainMsg msg = msgOf(d, active);
        channel.send(PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(
                d.center.f_82479_, d.center.f_82480_, d.center.f_82481_, d.radius + 256, d.level.m_46472_())), msg);
    }

    /** Just this player. */
    static void domainTo(ServerPlayer player, Domain d, boolean active) {
        if (channel != null) {
            // Same payload as domain, but only this player receives it, whatever their distance.
            channel.send(PacketDistributor.PLAYER.with(() -> player), msgOf(d, active));
        }
    }

    private static DomainMsg msgOf(Domain d, boolean active) {
        // The radius is narrowed to a float, the enums go as ordinals, and now is read from the
        // level at the moment the message is built, next to the domain's start tick.
        return new DomainMsg(d.owner, active, d.center.f_82479_, d.center.f_82480_, d.center.f_82481_,
                (float) d.radius, d.landscape.ordinal(), d.side.ordinal(), d.start, d.level.m_46467_());
    }

    static void loop(ServerPlayer player, int kind, int count) {
        if (channel != null) {
            channel.send(PacketDistributor.PLAYER.with(() -> player), new LoopMsg(kind, count));
        }
    }

    static void pose(ServerPlayer player, String animation) {
        if (channel == null) {
            return;
        }
        channel.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                new Pose(player.m_19879_(), animation));
    }

    static void openMenu(ServerPlayer player, int kind) {
        if (channel == null) {
            return;
        }
        // The menu carries the player's saved Landscape ordinal and whether they own an active
        // domain right now.
        channel.send(PacketDistributor.PLAYER.with(() -> player),
                new OpenMenu(kind, AlData.landscape(player).ordinal(), Domains.activeOf(player.m_20148_()) != null));
    }

    static void side(ServerPlayer player, int side, boolean remember, float resolve, int loop) {
        if (channel != null) {
            channel.send(PacketDistributor.PLAYER.with(() -> player),
                    new SideMsg(side, remember, resolve, loop));
        }
    }

    static void ghost(ServerPlayer player, Track t) {
        if (channel == null) {
            return;
        }
        // At most 1200 samples go out: a track with n = 1500 sends its first 1200, and one with n
        // = 300 sends all 300. The arrays are copied to exactly that length because GhostMsg
        // writes x.length entries from each.
        int n = Math.min(t.n, 1200);
        float[] x = new float[n], y = new float[n], z = new float[n], yaw = new float[n];
        System.arraycopy(t.x, 0, x, 0, n);
        System.arraycopy(t.y, 0, y, 0, n);
        System.arraycopy(t.z, 0, z, 0, n);
        System.arraycopy(t.yaw, 0, yaw, 0, n);
        channel.send(PacketDistributor.PLAYER.with(() -> player), new GhostMsg(x, y, z, yaw));
    }

    static void noGhost(ServerPlayer player) {
        // Sends four zero-length arrays, which go over the wire as a count of 0 and nothing else.
        if (channel != null) {
            channel.send(PacketDistributor.PLAYER.with(() -> player),
                    new GhostMsg(new float[0], new float[0], new float[0], new float[0]));
        }
    }

    static void mark(ServerPlayer player, int entityId, int ticks) {
        if (channel != null) {
            channel.send(PacketDistributor.PLAYER.with(() -> player), new MarkMsg(entityId, ticks));
        }
    }

    static void veil(ServerPlayer player, int ticks) {
        if (channel != null) {
            channel.send(PacketDistributor.PLAYER.with(() -> player), new VeilMsg(ticks));
        }
    }

    /**
     * Goes only to the victim; the attacker's entity id and wind-up length are handed straight to
     * AlParry.start on that client.
     */
    static void parryCue(ServerPlayer victim, int attackerId, int windUp) {
        if (channel != null) {
            channel.send(PacketDistributor.PLAYER.with(() -> victim), new ParryCueMsg(attackerId, windUp));
        }
    }

    static void sparks(ServerLevel level, Vec3 at, Vec3 dir, boolean weapon) {
        if (channel == null) {
            return;
        }
        // Goes to players within 48 blocks of the point in the same dimension; the position keeps
        // its doubles while the direction is narrowed to floats.
        channel.send(PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(
                        at.f_82479_, at.f_82480_, at.f_82481_, 48, level.m_46472_())),
                new SparksMsg(at.f_82479_, at.f_82480_, at.f_82481_,
                        (float) dir.f_82479_, (float) dir.f_82480_, (float) dir.f_82481_, weapon));
    }

    static void parryFx(ServerPlayer p, Vec3 at, boolean weapon) {
        // Unlike sparks, which reaches everyone nearby, the clash effect goes only to player p.
        if (channel != null) {
            channel.send(PacketDistributor.PLAYER.with(() -> p),
                    new ParryFxMsg(at.f_82479_, at.f_82480_, at.f_82481_, weapon));
        }
    }

    // ---------------------------------------------------------------- client -> server

    /** Tells the server the client tried to parry this attacker. */
    public static void parry(int attackerId) {
        // A no-op before register; otherwise the server receives it as a ParryMsg tied to the
        // sending player.
        if (channel != null) {
            channel.sendToServer(new ParryMsg(attackerId));
        }
    }

    public static void act(int code, int arg) {
        if (channel != null) {
            // arg reaches Domains.action unchanged; for PREDICT the server ignores it.
            channel.sendToServer(new Action(code, arg));
        }
    }

    // ---------------------------------------------------------------- packets

    /** Runs the work on the main thread, and only on the client. */
    private static void client(Supplier<NetworkEvent.Context> ctx, Runnable fn) {
        // enqueueWork moves the body from the network thread onto the main thread, and
        // DistExecutor then runs it only on the physical client, so a server that receives a
        // client-bound packet does nothing with it. The packet is marked handled in both cases.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> fn::run));
        ctx.get().setPacketHandled(true);
    }

    public record DomainMsg(UUID owner, boolean active, double x, double y, double z,
                            float radius, int landscape, int side, long start, long now) {
        /**
         * Field order must match decode exactly. landscape and side go as single bytes and come
         * back through a signed readByte, so ordinals from 0 to 127 round-trip unchanged.
         */
        static void encode(DomainMsg m, FriendlyByteBuf b) {
            b.m_130077_(m.owner);
            b.writeBoolean(m.active);
            b.writeDouble(m.x);
            b.writeDouble(m.y);
            b.writeDouble(m.z);
            b.writeFloat(m.radius);
            b.writeByte(m.landscape);
            b.writeByte(m.side);
            b.writeLong(m.start);
            b.writeLong(m.now);
        }

        static DomainMsg decode(FriendlyByteBuf b) {
            return new DomainMsg(b.m_130259_(), b.readBoolean(), b.readDouble(), b.readDouble(), b.readDouble(),
                    b.readFloat(), b.readByte(), b.readByte(), b.readLong(), b.readLong());
        }

        static void handle(DomainMsg m, Supplier<NetworkEvent.Context> c) {
            client(c, () -> ClientDomain.onDomain(m));
        }
    }

    public record LoopMsg(int kind, int count) {
        static void encode(LoopMsg m, FriendlyByteBuf b) {
            b.writeByte(m.kind);
            // kind goes as one byte while count uses a different buffer method; decode reads them
            // back in the same order with the matching methods.
            b.m_130130_(m.count);
        }

        static LoopMsg decode(FriendlyByteBuf b) {
            return new LoopMsg(b.readByte(), b.m_130242_());
        }

        static void handle(LoopMsg m, Supplier<NetworkEvent.Context> c) {
            client(c, () -> ClientDomain.onLoop(m));
        }
    }

    public record Pose(int entity, String animation) {
        static void encode(Pose m, FriendlyByteBuf b) {
            b.m_130130_(m.entity);
            // Encode and decode both use the length limit of 64 for the animation name, so the two
            // must change together.
            b.m_130072_(m.animation, 64);
        }

        static Pose decode(FriendlyByteBuf b) {
            return new Pose(b.m_130242_(), b.m_130136_(64));
        }

        static void handle(Pose m, Supplier<NetworkEvent.Context> c) {
            client(c, () -> AlAnimation.play(m.entity(), m.animation()));
        }
    }

    public record OpenMenu(int kind, int landscape, boolean active) {
        static void encode(OpenMenu m, FriendlyByteBuf b) {
            b.writeByte(m.kind);
            b.writeByte(m.landscape);
            b.writeBoolean(m.active);
        }

        static OpenMenu decode(FriendlyByteBuf b) {
            return new OpenMenu(b.readByte(), b.readByte(), b.readBoolean());
        }

        static void handle(OpenMenu m, Supplier<NetworkEvent.Context> c) {
            client(c, () -> AlScreens.open(m));
        }
    }

    public record SideMsg(int side, boolean remember, float resolve, int loop) {
        static void encode(SideMsg m, FriendlyByteBuf b) {
            b.writeByte(m.side);
            b.writeBoolean(m.remember);
            b.writeFloat(m.resolve);
            b.m_130130_(m.loop);
        }

        static SideMsg decode(FriendlyByteBuf b) {
            return new SideMsg(b.readByte(), b.readBoolean(), b.readFloat(), b.m_130242_());
        }

        static void handle(SideMsg m, Supplier<NetworkEvent.Context> c) {
            client(c, () -> ClientDomain.onSide(m));
        }
    }

    public record GhostMsg(float[] x, float[] y, float[] z, float[] yaw) {
        static void encode(GhostMsg m, FriendlyByteBuf b) {
            // One count is taken from x.length, followed by four floats per sample, so y, z and
            // yaw must each be at least as long as x.
            b.m_130130_(m.x.length);
            for (int i = 0; i < m.x.length; i++) {
                b.writeFloat(m.x[i]);
                b.writeFloat(m.y[i]);
                b.writeFloat(m.z[i]);
                b.writeFloat(m.yaw[i]);
            }
        }

        static GhostMsg decode(FriendlyByteBuf b) {
            // The count read here sizes all four arrays, and each sample's floats are read back in
            // x, y, z, yaw order, mirroring encode.
            int n = b.m_130242_();
            float[] x = new float[n], y = new float[n], z = new float[n], yaw = new float[n];
            for (int i = 0; i < n; i++) {
                x[i] = b.readFloat();
                y[i] = b.readFloat();
                z[i] = b.readFloat();
                yaw[i] = b.readFloat();
            }
            return new GhostMsg(x, y, z, yaw);
        }

        static void handle(GhostMsg m, Supplier<NetworkEvent.Context> c) {
            client(c, () -> ClientDomain.onGhost(m));
        }
    }

    public record MarkMsg(int entity, int ticks) {
        static void encode(MarkMsg m, FriendlyByteBuf b) {
            b.m_130130_(m.entity);
            b.m_130130_(m.ticks);
        }

        static MarkMsg decode(FriendlyByteBuf b) {
            return new MarkMsg(b.m_130242_(), b.m_130242_());
        }

        static void handle(MarkMsg m, Supplier<NetworkEvent.Context> c) {
            client(c, () -> ClientDomain.onMark(m));
        }
    }

    public record VeilMsg(int ticks) {
        static void encode(VeilMsg m, FriendlyByteBuf b) {
            b.m_130130_(m.ticks);
        }

        static VeilMsg decode(FriendlyByteBuf b) {
            return new VeilMsg(b.m_130242_());
        }

        static void handle(VeilMsg m, Supplier<NetworkEvent.Context> c) {
            client(c, () -> ClientDomain.onVeil(m.ticks()));
        }
    }

    /** Tells the victim this attacker is winding up, and for how long. */
    public record ParryCueMsg(int attacker, int windUp) {
        static void encode(ParryCueMsg m, FriendlyByteBuf b) {
            b.m_130130_(m.attacker);
            b.m_130130_(m.windUp);
        }

        static ParryCueMsg decode(FriendlyByteBuf b) {
            return new ParryCueMsg(b.m_130242_(), b.m_130242_());
        }

        static void handle(ParryCueMsg m, Supplier<NetworkEvent.Context> c) {
            client(c, () -> AlParry.start(m.attacker(), m.windUp()));
        }
    }

    public record SparksMsg(double x, double y, double z, float dx, float dy, float dz, boolean weapon) {
        static void encode(SparksMsg m, FriendlyByteBuf b) {
            b.writeDouble(m.x);
            b.writeDouble(m.y);
            b.writeDouble(m.z);
            b.writeFloat(m.dx);
            b.writeFloat(m.dy);
            b.writeFloat(m.dz);
            b.writeBoolean(m.weapon);
        }

        static SparksMsg decode(FriendlyByteBuf b) {
            return new SparksMsg(b.readDouble(), b.readDouble(), b.readDouble(),
                    b.readFloat(), b.readFloat(), b.readFloat(), b.readBoolean());
        }

        static void handle(SparksMsg m, Supplier<NetworkEvent.Context> c) {
            client(c, () -> AlParry.sparks(m.x(), m.y(), m.z(), m.dx(), m.dy(), m.dz(), m.weapon()));
        }
    }

    /** The clash effect at a point, for the parrying player. */
    public record ParryFxMsg(double x, double y, double z, boolean weapon) {
        static void encode(ParryFxMsg m, FriendlyByteBuf b) {
            b.writeDouble(m.x);
            b.writeDouble(m.y);
            b.writeDouble(m.z);
            b.writeBoolean(m.weapon);
        }

        static ParryFxMsg decode(FriendlyByteBuf b) {
            return new ParryFxMsg(b.readDouble(), b.readDouble(), b.readDouble(), b.readBoolean());
        }

        static void handle(ParryFxMsg m, Supplier<NetworkEvent.Context> c) {
            client(c, () -> AlParry.clash(m.x(), m.y(), m.z(), m.weapon()));
        }
    }

    /** "I tried to parry this one." */
    public record ParryMsg(int attacker) {
        static void encode(ParryMsg m, FriendlyByteBuf b) {
            b.m_130130_(m.attacker);
        }

        static ParryMsg decode(FriendlyByteBuf b) {
            return new ParryMsg(b.m_130242_());
        }

        static void handle(ParryMsg m, Supplier<NetworkEvent.Context> c) {
            // The sender is read before queuing; it is null when the packet did not come from a
            // player, and in that case the queued work does nothing.
            ServerPlayer sender = c.get().getSender();
            c.get().enqueueWork(() -> {
                if (sender != null) {
                    Predict.parryAttempt(sender, m.attacker());
                }
            });
            c.get().setPacketHandled(true);
        }
    }

    public record Action(int code, int arg) {
        static void encode(Action m, FriendlyByteBuf b) {
            b.writeByte(m.code);
            b.m_130130_(m.arg);
        }

        static Action decode(FriendlyByteBuf b) {
            // code travels as one byte, so codes from 0 to 127 arrive as sent.
            return new Action(b.readByte(), b.m_130242_());
        }

        static void handle(Action m, Supplier<NetworkEvent.Context> c) {
            ServerPlayer sender = c.get().getSender();
            c.get().enqueueWork(() -> {
                if (sender == null) {
                    return;
                }
                // PREDICT goes straight to Predict, without the holder check
                if (m.code() == PREDICT) {
                    Predict.fire(sender);
                    return;
                }
                // only the holder's actions count
                if (AldebaranAuthority.isAl(sender)) {
                    // Every other code, including values that match none of the constants, is
                    // passed with its argument to Domains.action, but only for a holder.
                    Domains.action(sender, m.code(), m.arg());
                }
            });
            c.get().setPacketHandled(true);
        }
    }
}
