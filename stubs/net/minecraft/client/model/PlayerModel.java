// Stand-in for Minecraft 1.20.1's PlayerModel (net.minecraft.client.model): arms and sleeves, values kept, nothing drawn.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
	/** leftSleeve */
	public final ModelPart f_103374_;
	/** rightSleeve */
	public final ModelPart f_103375_;

	public PlayerModel(ModelPart root, boolean slim) {
		super(root);
		// Only the sleeves are taken here; the game's PlayerModel also takes the ears, cloak,
		// jacket and pants parts from the root.
		f_103374_ = root.m_171324_("left_sleeve");
		f_103375_ = root.m_171324_("right_sleeve");
	}

	/** Host: the arm parts of a 64x64 player skin at the shoulders (x -5 / 5), 3 px wide when slim. */
	public static ModelPart bakeArms(boolean slim) {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.m_171576_();
		float w = slim ? 3f : 4f, y = slim ? 2.5f : 2f;
		CubeDeformation none = new CubeDeformation(0f), sleeve = new CubeDeformation(0.25f);
		root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(40, 16)
				.m_171488_(-w + 1f, -2f, -2f, w, 12f, 4f, none), PartPose.m_171419_(-5f, y, 0f));
		root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(32, 48)
				.m_171488_(-1f, -2f, -2f, w, 12f, 4f, none), PartPose.m_171419_(5f, y, 0f));
		root.m_171599_("right_sleeve", CubeListBuilder.m_171558_().m_171514_(40, 32)
				.m_171488_(-w + 1f, -2f, -2f, w, 12f, 4f, sleeve), PartPose.m_171419_(-5f, y, 0f));
		root.m_171599_("left_sleeve", CubeListBuilder.m_171558_().m_171514_(48, 48)
				.m_171488_(-1f, -2f, -2f, w, 12f, 4f, sleeve), PartPose.m_171419_(5f, y, 0f));
		return LayerDefinition.m_171565_(mesh, 64, 64).m_171564_();
	}
}
