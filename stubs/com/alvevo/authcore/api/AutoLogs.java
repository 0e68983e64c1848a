// Working replacement of AuthCore's AutoLogs (com.alvevo.authcore.api), written from this mod's calls.
package com.alvevo.authcore.api;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import org.slf4j.Logger;

/** Lines for a player's chat and for the log. */
public final class AutoLogs {
	private AutoLogs() {
	}

	/** Into the player's chat. */
	public static void chat(Player player, Component text) {
		player.m_5661_(text, false);
	}

	/** To the logger at info level ({} placeholders). */
	public static void info(Logger logger, String format, Object... args) {
		logger.info(format, args);
	}
}
