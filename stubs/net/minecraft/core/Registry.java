// Stand-in for Minecraft 1.20.1's Registry (net.minecraft.core): only a type for registry keys.
package net.minecraft.core;

public interface Registry<T> {
}
