// Stand-in for Minecraft 1.20.1's Language (net.minecraft.locale): en_us from every assets/<ns>/lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import net.minecraft.server.packs.PackScan;

public class Language {
	private static Language instance;
	private final Map<String, String> table = new HashMap<>();

	private Language() {
		for (URL url : PackScan.find("assets", Pattern.compile("assets/[^/]+/lang/en_us\\.json")).values()) {
			try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
				JsonObject o = JsonParser.parseReader(r).getAsJsonObject();
				for (Map.Entry<String, JsonElement> e : o.entrySet()) table.putIfAbsent(e.getKey(), e.getValue().getAsString());
			} catch (Exception e) {
				org.slf4j.LoggerFactory.getLogger(Language.class).warn("Could not read {}: {}", url, e.toString());
			}
		}
	}

	/** getInstance (loaded on first use) */
	public static synchronized Language m_128107_() {
		if (instance == null) instance = new Language();
		return instance;
	}

	/** getOrDefault: the text for a key, or the key itself */
	public String m_6834_(String key) { return table.getOrDefault(key, key); }
}
