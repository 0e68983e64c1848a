// Stand-in for Minecraft 1.20.1's ChunkSource (net.minecraft.world.level.chunk): plain.
package net.minecraft.world.level.chunk;

public abstract class ChunkSource {
}
