/*
 * Registers the aldebaran admin command tree each time commands are registered. give hands the
 * ability to a named player through Birth.grant. expand and release act on the calling player's
 * own domain through Domains, and selftest runs AlSelfTest on the caller and reports the result
 * back to them. Each branch returns 1 when it took effect and 0 otherwise, and that value becomes
 * the command's result.
 */
package com.alvevo.aldebaran;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Admin commands: hand Al to a player, expand or release the domain, or run the self-test.
 */
@Mod.EventBusSubscriber(modid = "reauthaldebaran")
public final class AlCommand {

    private AlCommand() {
    }

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> d = event.getDispatcher();

        // The permission check sits on the root node, so every subcommand inherits it; give takes
        // an entity-selector argument named player that must resolve to one player.
        d.register(Commands.m_82127_("aldebaran")
                .requires(s -> s.m_6761_(2))
                .then(Commands.m_82127_("give")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(c -> give(c.getSource(), EntityArgument.m_91474_(c, "player")))))
                .then(Commands.m_82127_("expand").executes(c -> {
                    ServerPlayer p = c.getSource().m_81375_();
                    return Domains.expand(p) ? 1 : 0;
                }))
                .then(Commands.m_82127_("selftest").executes(c -> {
                    ServerPlayer p = c.getSource().m_81375_();
                    AlSelfTest.report(p, AlSelfTest.run(p));
                    return 1;
                }))
                .then(Commands.m_82127_("release").executes(c -> {
                    // Looks up the caller's active domain by UUID; with none, release changes
                    // nothing and returns 0.
                    Domain d2 = Domains.activeOf(c.getSource().m_81375_().m_20148_());
                    if (d2 == null) {
                        return 0;
                    }
                    Domains.release(d2, "released");
                    return 1;
                }))
        );
    }

    /**
     * Tells the command source, not the target, whether Birth.grant accepted the player.
     */
    private static int give(CommandSourceStack source, ServerPlayer target) {
        boolean ok = Birth.grant(target);
        source.m_243053_(Component.m_237113_(ok ? "Given." : "Refused (taken, or the body is full)."));
        return ok ? 1 : 0;
    }
}
