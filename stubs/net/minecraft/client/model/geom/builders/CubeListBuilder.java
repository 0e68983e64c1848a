// Stand-in for Minecraft 1.20.1's CubeListBuilder (net.minecraft.client.model.geom.builders): keeps the boxes given.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
	private final List<float[]> cubes = new ArrayList<>();
	private int u, v;

	/** create */
	public static CubeListBuilder m_171558_() { return new CubeListBuilder(); }

	/** texOffs */
	public CubeListBuilder m_171514_(int u, int v) {
		this.u = u;
		this.v = v;
		return this;
	}

	/** addBox */
	public CubeListBuilder m_171488_(float x, float y, float z, float w, float h, float d, CubeDeformation deform) {
		cubes.add(new float[]{u, v, x, y, z, w, h, d, deform.grow});
		return this;
	}

	/** Host: the boxes, {u, v, x, y, z, w, h, d, grow} each. */
	public List<float[]> cubes() { return cubes; }
}
