// Stand-in for Minecraft 1.20.1's PlayerRenderer (net.minecraft.client.renderer.entity.player): a player model per skin shape.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.player.PlayerModelPart;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
	/** Host: the renderer for the "slim" (3 px arms) or "default" skin shape. */
	public PlayerRenderer(boolean slim) { super(new PlayerModel<>(PlayerModel.bakeArms(slim), slim)); }

	/** Shows the arms, and the sleeves the player has turned on, before each draw. */
	@Override
	public void render(AbstractClientPlayer player, float yaw, float partialTick, PoseStack pose,
			MultiBufferSource buffers, int light) {
		// Only arms and sleeves; Minecraft also sets hat, jacket and pants.
		model.f_102811_.f_104207_ = true;
		model.f_102812_.f_104207_ = true;
		model.f_103374_.f_104207_ = player.m_36170_(PlayerModelPart.LEFT_SLEEVE);
		model.f_103375_.f_104207_ = player.m_36170_(PlayerModelPart.RIGHT_SLEEVE);
		super.render(player, yaw, partialTick, pose, buffers, light);
	}
}
