// Working replacement of playerAnimator's PlayerAnimationRegistry (dev.kosmx.playerAnim.minecraftApi), written from this mod's calls.
package dev.kosmx.playerAnim.minecraftApi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.slf4j.Logger;

/** Player animation clips, loaded on first use from {@code assets/<ns>/player_animation/<path>.json} on the classpath. */
public final class PlayerAnimationRegistry {
	private static final Logger LOGGER = LogUtils.getLogger();
	private static final Map<ResourceLocation, KeyframeAnimation> LOADED = new HashMap<>();

	private PlayerAnimationRegistry() {
	}

	/** The clip, or null when there is no such file or it is not a clip. */
	public static synchronized KeyframeAnimation getAnimation(ResourceLocation id) {
		// Clips are read from the classpath on first request in this stub, unlike playerAnimator,
		// which fills its map when resources load; a miss is not cached, so it is read again each
		// call.
		KeyframeAnimation anim = LOADED.get(id);
		if (anim == null) {
			anim = load(id);
			if (anim != null) LOADED.put(id, anim);
		}
		return anim;
	}

	private static KeyframeAnimation load(ResourceLocation id) {
		String path = "assets/" + id.m_135827_() + "/player_animation/" + id.m_135815_() + ".json";
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader == null) loader = PlayerAnimationRegistry.class.getClassLoader();
		try (InputStream in = loader.getResourceAsStream(path)) {
			if (in == null) return null;
			try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
				// Only name, emote.endTick and emote.isLoop are read here, and a missing endTick
				// gives 0; the keyframes stay raw JSON, not parsed as playerAnimator does.
				JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
				JsonObject emote = json.has("emote") ? json.getAsJsonObject("emote") : new JsonObject();
				int end = emote.has("endTick") ? emote.get("endTick").getAsInt() : 0;
				boolean loop = emote.has("isLoop") && emote.get("isLoop").getAsBoolean();
				JsonElement name = json.get("name");
				return new KeyframeAnimation(name != null ? name.getAsString() : id.toString(), end, loop, json);
			}
		} catch (IOException | JsonParseException | IllegalStateException | ClassCastException e) {
			LOGGER.warn("Player animation {} could not be read: {}", path, e.toString());
			return null;
		}
	}
}
