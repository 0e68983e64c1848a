// Stand-in for Minecraft 1.20.1's ModelPart (net.minecraft.client.model.geom): pose values, children and cubes kept; drawing plain.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Quaternionf;

public final class ModelPart {
	/** x, y, z (model pixels) */
	public float f_104200_, f_104201_, f_104202_;
	/** xRot, yRot, zRot (radians) */
	public float f_104203_, f_104204_, f_104205_;
	/** visible */
	public boolean f_104207_ = true;
	private final List<float[]> cubes;
	private final Map<String, ModelPart> children;

	/** Host: a part from its cubes ({u, v, x, y, z, w, h, d, grow} each) and named children. */
	public ModelPart(List<float[]> cubes, Map<String, ModelPart> children) {
		this.cubes = cubes;
		this.children = children;
	}

	/** getChild */
	public ModelPart m_171324_(String name) {
		ModelPart part = children.get(name);
		if (part == null) throw new NoSuchElementException("Can't find part " + name);
		return part;
	}

	/** Host: sets offset and rotation from a pose. */
	public void setPose(PartPose pose) {
		f_104200_ = pose.x; f_104201_ = pose.y; f_104202_ = pose.z;
		f_104203_ = pose.xRot; f_104204_ = pose.yRot; f_104205_ = pose.zRot;
	}

	/** translateAndRotate: offset in blocks (1/16 of a pixel value), then z, y, x rotations. */
	public void m_104299_(PoseStack pose) {
		pose.m_252880_(f_104200_ / 16f, f_104201_ / 16f, f_104202_ / 16f);
		if (f_104203_ != 0f || f_104204_ != 0f || f_104205_ != 0f)
			pose.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
	}

	/** render (plain: nothing is drawn) */
	public void m_104301_(PoseStack pose, VertexConsumer buffer, int light, int overlay) {}

	/** Host: the cubes of this part. */
	public List<float[]> cubes() { return cubes; }
}
