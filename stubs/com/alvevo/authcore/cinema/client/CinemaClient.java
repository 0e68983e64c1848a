// Working replacement of AuthCore's CinemaClient (com.alvevo.authcore.cinema.client), written from this mod's calls.
package com.alvevo.authcore.cinema.client;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/** The client side of cutscenes: handlers for a scene's cues, by cue id. */
public final class CinemaClient {
	private static final Map<String, Consumer<JsonObject>> HANDLERS = new HashMap<>();

	private CinemaClient() {
	}

	/** Keeps the handler for cue {@code id} (replacing an earlier one). */
	public static synchronized void on(String id, Consumer<JsonObject> handler) {
		HANDLERS.put(id, handler);
	}

	/** Fires cue {@code id} with its data; false when nobody handles it. */
	public static boolean cue(String id, JsonObject data) {
		Consumer<JsonObject> handler;
		synchronized (CinemaClient.class) {
			handler = HANDLERS.get(id);
		}
		if (handler == null) return false;
		handler.accept(data);
		return true;
	}
}
