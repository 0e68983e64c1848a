// Working replacement of Brigadier's Message, written from this mod's calls.
package com.mojang.brigadier;

/** A text an error or a tooltip carries (Minecraft's Component is one). */
public interface Message {
	String getString();
}
