// Stand-in for Minecraft 1.20.1's Blocks (net.minecraft.world.level.block): the vanilla blocks used.
package net.minecraft.world.level.block;

public final class Blocks {
	private Blocks() {}

	/** SAND */
	public static final Block f_49992_ = new Block("sand");
}
