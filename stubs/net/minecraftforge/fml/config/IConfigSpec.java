// Stand-in for Forge 47's IConfigSpec (net.minecraftforge.fml.config): what a registered config spec is.
package net.minecraftforge.fml.config;

public interface IConfigSpec<T extends IConfigSpec<T>> {
}
