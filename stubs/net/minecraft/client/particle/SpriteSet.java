// Stand-in for Minecraft 1.20.1's SpriteSet (net.minecraft.client.particle): the sprites of a particle type; textures are plain.
package net.minecraft.client.particle;

public interface SpriteSet {
	/** Host: a set with no sprites, handed to the providers. */
	SpriteSet PLAIN = new SpriteSet() {};
}
