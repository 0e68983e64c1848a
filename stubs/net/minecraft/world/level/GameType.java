// Stand-in for Minecraft 1.20.1's GameType (net.minecraft.world.level).
package net.minecraft.world.level;

public enum GameType { SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR }
