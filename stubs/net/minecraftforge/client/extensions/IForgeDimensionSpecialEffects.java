// Stand-in for Forge 47's IForgeDimensionSpecialEffects (net.minecraftforge.client.extensions): the hooks a dimension's effects may take over.
package net.minecraftforge.client.extensions;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LightTexture;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface IForgeDimensionSpecialEffects {
	/** True when the effects drew the sky themselves (vanilla's is skipped). */
	default boolean renderSky(ClientLevel level, int ticks, float partialTick, PoseStack poseStack, Camera camera,
			Matrix4f projectionMatrix, boolean isFoggy, Runnable setupFog) {
		return false;
	}

	/** True when the effects drew the clouds themselves. */
	default boolean renderClouds(ClientLevel level, int ticks, float partialTick, PoseStack poseStack, double camX,
			double camY, double camZ, Matrix4f projectionMatrix) {
		return false;
	}

	/** True when the effects drew rain and snow themselves. */
	default boolean renderSnowAndRain(ClientLevel level, int ticks, float partialTick, LightTexture lightTexture,
			double camX, double camY, double camZ) {
		return false;
	}

	/** True when the effects ticked the rain themselves. */
	default boolean tickRain(ClientLevel level, int ticks, Camera camera) { return false; }

	/** May change one lightmap pixel's colour (block light x, sky light y). */
	default void adjustLightmapColors(ClientLevel level, float partialTicks, float skyDarken, float blockLightRedFlicker,
			float skyLight, int pixelX, int pixelY, Vector3f colors) {}
}
