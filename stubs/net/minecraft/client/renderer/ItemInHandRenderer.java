// Stand-in for Minecraft 1.20.1's ItemInHandRenderer (net.minecraft.client.renderer): plain, no item is drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Unlike Minecraft, renderItem draws nothing.
 */
public class ItemInHandRenderer {
	/** renderItem (plain) */
	public void m_269530_(LivingEntity entity, ItemStack stack, ItemDisplayContext context, boolean leftHand,
			PoseStack pose, MultiBufferSource buffers, int light) {}
}
