// The example: does the host's part (design section 6). Starts the stand-in server with the mod and a client,
// logs in the local player Dev, then takes one action a line from standard input.
package com.alvevo.aldebaran.example;

import com.alvevo.authcore.AbilityKeys;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.fml.ModLoader;

/**
 * Runs a server and a client in one process and drives them with text lines, one action per line,
 * always as some logged-in player.
 */
public final class Play {
	static final String LOCAL = "Dev";

	final MinecraftServer server;
	final Minecraft mc;
	final PrintStream out;
	/** Every player that has logged in, by name: a returning name gets its player back. */
	final Map<String, ServerPlayer> players = new HashMap<>();

	public Play(PrintStream out) {
		this.out = out;
		// The mod is loaded before the server starts and before the client exists.
		server = new MinecraftServer();
		ModLoader.load(true);
		server.start();
		// Before the mod's listeners, so what a player is shown while logging in reaches its output.
		MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, false, PlayerEvent.PlayerLoggedInEvent.class,
				e -> attach((ServerPlayer) e.getEntity()));
		// Dev joins before the client starts because the client is built around this player.
		ServerPlayer dev = join(LOCAL);
		mc = Minecraft.startClient(server, dev);
	}

	public static void main(String[] args) throws Exception {
		Play play = new Play(new PrintStream(System.out, true, StandardCharsets.UTF_8));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while (!play.server.isStopped() && (line = in.readLine()) != null) play.run(line);
		// Only when the server has not already stopped by itself.
		if (!play.server.isStopped()) play.server.m_7570_(false);
		System.exit(0);
	}

	/** One line of input, for the local player. */
	public void run(String line) {
		// Trimmed first, so leading spaces do not hide a "#" or "/" at the start.
		run(players.get(LOCAL), line.trim());
	}

	void run(ServerPlayer p, String line) {
		// Empty lines and lines starting with "#" do nothing.
		if (line.isEmpty() || line.startsWith("#")) return;
		if (line.startsWith("/")) {
			// The command runs as p, without its slash.
			server.runCommand(p, line.substring(1));
			return;
		}
		// Words are split on runs of whitespace. A missing word or a bad number throws out of run.
		String[] w = line.split("\\s+");
		switch (w[0]) {
			case "wait" -> ticks(Integer.parseInt(w[1]));
			case "key" -> {
				// "key K N" holds key K for N ticks and also advances N ticks, so "key 1 3" takes
				// 3 ticks.
				int n = Integer.parseInt(w[2]);
				AbilityKeys.hold(p, Integer.parseInt(w[1]), n);
				ticks(n);
			}
			case "sneak" -> p.setShiftKeyDown(w[1].equals("on"));
			case "attack" -> mc.pressAttack();
			case "esc" -> mc.pressEscape();
			case "click" -> mc.click(Double.parseDouble(w[1]), Double.parseDouble(w[2]));
			// The count is optional and defaults to 1.
			case "hold" -> p.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.byName(w[1]),
					w.length > 2 ? Integer.parseInt(w[2]) : 1));
			case "move" -> p.m_6021_(p.m_20185_() + Double.parseDouble(w[1]),
					p.m_20186_() + Double.parseDouble(w[2]), p.m_20189_() + Double.parseDouble(w[3]));
			case "look" -> p.m_7678_(p.m_20185_(), p.m_20186_(), p.m_20189_(),
					Float.parseFloat(w[1]), Float.parseFloat(w[2]));
			case "kill" -> p.m_6074_();
			// Any word but "first" gives the third-person back view.
			case "view" -> mc.setCameraType(w[1].equals("first") ? CameraType.FIRST_PERSON : CameraType.THIRD_PERSON_BACK);
			case "join" -> join(w[1]);
			case "leave" -> {
				// With no name the current player leaves; an unknown name does nothing.
				ServerPlayer who = w.length > 1 ? server.getPlayerList().getPlayerByName(w[1]) : p;
				if (who != null) server.getPlayerList().logout(who);
			}
			case "as" -> {
				ServerPlayer who = server.getPlayerList().getPlayerByName(w[1]);
				if (who == null) out.println("[example] " + w[1] + " is not online");
				else run(who, line.substring(line.indexOf(w[1]) + w[1].length()).trim());
			}
			case "hud" -> {
				// Prints the open screen's title, or "none", then every string drawn in the last
				// frame.
				out.println("[screen] " + (mc.f_91080_ == null ? "none" : mc.f_91080_.getTitle().getString()));
				for (String s : mc.lastFrameStrings()) out.println("[hud] " + s);
			}
			default -> out.println("[example] unknown line: " + line);
		}
	}

	/** A player logs in: a new one beside the local player, a returning one where it left. */
	ServerPlayer join(String name) {
		// Checked before the put below, so only a name never seen before counts as new.
		boolean fresh = !players.containsKey(name);
		ServerPlayer p = server.getPlayerList().login(name);
		// The map keeps the player from the latest login, so a later lookup gets the current one.
		players.put(name, p);
		ServerPlayer local = players.get(LOCAL);
		// On Dev's own first join local is p, so Dev is never moved. Newcomers are placed beside
		// Dev, offset by 1 and 1.
		if (fresh && p != local) p.m_8999_((net.minecraft.server.level.ServerLevel) local.m_9236_(),
				local.m_20185_() + 1, local.m_20186_(), local.m_20189_() + 1, 0, 0);
		return p;
	}

	/** The player's output: the local player's lines plain, another's with its name in front. */
	void attach(ServerPlayer p) {
		String name = p.m_36316_().getName();
		// The name is read once, when the player logs in.
		p.output = name.equals(LOCAL) ? out::println : s -> out.println("<" + name + "> " + s);
	}

	/** Game ticks: each a server tick, a client tick and a frame. */
	void ticks(int n) {
		// Stops early if the server stops partway through.
		for (int i = 0; i < n && !server.isStopped(); i++) {
			server.tickServer();
			mc.clientTick();
			mc.renderFrame();
		}
	}
}
