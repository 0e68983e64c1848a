// Stand-in for Minecraft 1.20.1's Component (net.minecraft.network.chat): text that renders to a plain string.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

public interface Component extends Message {
	/** The rendered text: literals, translations with their arguments, keybinds, then siblings. */
	@Override String getString();

	/** copy */
	MutableComponent m_6881_();

	/** literal */
	static MutableComponent m_237113_(String text) { return new MutableComponent(MutableComponent.Kind.LITERAL, text, new Object[0]); }
	/** translatable */
	static MutableComponent m_237115_(String key) { return new MutableComponent(MutableComponent.Kind.TRANSLATABLE, key, new Object[0]); }
	/** translatable with arguments */
	static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(MutableComponent.Kind.TRANSLATABLE, key, args); }
	/** keybind */
	static MutableComponent m_237117_(String key) { return new MutableComponent(MutableComponent.Kind.KEYBIND, key, new Object[0]); }
	/** empty */
	static MutableComponent m_237119_() { return m_237113_(""); }
}
