// Stand-in for Minecraft 1.20.1's LevelAccessor (net.minecraft.world.level): only a type here.
package net.minecraft.world.level;

public interface LevelAccessor {
}
