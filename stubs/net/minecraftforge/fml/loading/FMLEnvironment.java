// Stand-in for Forge 47's FMLEnvironment (net.minecraftforge.fml.loading): the physical side the loader runs on.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
	/** CLIENT when ModLoader.load ran with a client, else DEDICATED_SERVER. */
	public static Dist dist = Dist.DEDICATED_SERVER;

	private FMLEnvironment() {
	}
}
