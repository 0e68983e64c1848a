// Stand-in for Forge 47's Dist (net.minecraftforge.api.distmarker): the two physical sides.
package net.minecraftforge.api.distmarker;

public enum Dist {
	CLIENT,
	DEDICATED_SERVER
}
