// Stand-in for Minecraft 1.20.1's LevelChunk (net.minecraft.world.level.chunk): a chunk of the flat ground; holds nothing.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class LevelChunk {
	public LevelChunk(Level level, ChunkPos pos) {}
}
