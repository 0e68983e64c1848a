// Working replacement of playerAnimator's KeyframeAnimation (dev.kosmx.playerAnim.core.data), written from this mod's calls.
package dev.kosmx.playerAnim.core.data;

import com.google.gson.JsonObject;

/**
 * An animation clip as loaded: its id, its length, whether it loops and the JSON it came from
 * (kept whole; the keyframes are not interpreted: drawing is plain).
 */
public final class KeyframeAnimation {
	private final String id;
	private final int endTick;
	private final boolean loop;
	private final JsonObject json;

	public KeyframeAnimation(String id, int endTick, boolean loop, JsonObject json) {
		this.id = id;
		this.endTick = endTick;
		this.loop = loop;
		this.json = json;
	}

	public String getId() { return id; }
	public int getEndTick() { return endTick; }
	public boolean isLoop() { return loop; }
	public JsonObject getJson() { return json; }

	@Override
	public String toString() {
		return "KeyframeAnimation<" + id + ">";
	}
}
