// Stand-in for Minecraft 1.20.1's LivingEntityRenderer (net.minecraft.client.renderer.entity): Forge's Pre/Post events around the layers.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
		implements RenderLayerParent<T, M> {
	protected M model;
	protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

	protected LivingEntityRenderer(M model) { this.model = model; }

	/** addLayer */
	public final boolean m_115326_(RenderLayer<T, M> layer) { return layers.add(layer); }

	/** getModel */
	@Override public M m_7200_() { return model; }

	/** Host: one draw of the entity: RenderLivingEvent.Pre (canceled: nothing more), each layer, RenderLivingEvent.Post. */
	public void render(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
		if (MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(entity, this, partialTick, pose, buffers, light))) return;
		pose.m_85836_();
		float age = entity.f_19797_ + partialTick;
		// Unlike Minecraft, the model itself is never posed or drawn here, with no setupAnim and
		// no body rotation or scaling; only the layers run, with limb swing and head yaw fixed at
		// 0.
		for (RenderLayer<T, M> layer : layers)
			layer.m_6494_(pose, buffers, light, entity, 0f, 0f, partialTick, age, 0f, entity.m_146909_());
		pose.m_85849_();
		MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Post<>(entity, this, partialTick, pose, buffers, light));
	}
}
