// Stand-in for Minecraft 1.20.1's KeyMapping (net.minecraft.client): a named key binding.
package net.minecraft.client;

public class KeyMapping {
	private final String name;

	/**
	 * Key and category are ignored.
	 */
	public KeyMapping(String name, int key, String category) { this.name = name; }

	@Override public String toString() { return name; }
}
