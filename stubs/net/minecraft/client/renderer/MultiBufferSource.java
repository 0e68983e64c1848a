// Stand-in for Minecraft 1.20.1's MultiBufferSource (net.minecraft.client.renderer).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
	/** getBuffer */
	VertexConsumer m_6299_(RenderType type);
}
