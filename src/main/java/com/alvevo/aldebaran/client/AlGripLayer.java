package com.alvevo.aldebaran.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.PlayerModelPart;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

/** Third-person grip visual: while a player grips, the vanilla arm and sleeve
 *  cubes are hidden and replaced with two-bone arms that reach from the
 *  shoulders to the hand positions sampled by {@link AlGrip#sample}. The
 *  main-hand item is redrawn in the right gripping hand. The local player in
 *  first person is skipped. */
@Mod.EventBusSubscriber(modid = "reauthaldebaran", value = Dist.CLIENT)
public class AlGripLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    public AlGripLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    /** Adds this layer to every player renderer. */
    @Mod.EventBusSubscriber(modid = "reauthaldebaran", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class Register {
        @SubscribeEvent
        public static void onLayers(EntityRenderersEvent.AddLayers event) {
            for (String skin : event.getSkins()) {
                if (event.getSkin(skin) instanceof PlayerRenderer renderer) {
                    renderer.m_115326_(new AlGripLayer(renderer));
                }
            }
        }
    }

    /** Upper arm and forearm, bare and sleeve overlay. */
    private record Arm(ModelPart top, ModelPart fore, ModelPart topW, ModelPart foreW) {}

    /**
     * Built lazily, once per skin shape, and then reused for every player with that shape; index 0
     * is the right arm and index 1 is the left arm.
     */
    private static Arm[] classic, slim;

    private static Arm[] arms(boolean slim) {
        // A second call for the same shape returns the cached parts, so any pose written into them
        // by drawArm stays there until the next draw overwrites it.
        Arm[] cached = slim ? AlGripLayer.slim : classic;
        if (cached != null) return cached;
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        arm(root, "r", 40, 16, true, slim, 0f);
        arm(root, "l", 32, 48, false, slim, 0f);
        // sleeve overlay regions of the 64x64 skin, slightly inflated
        arm(root, "rW", 40, 32, true, slim, 0.25f);
        // The left sleeve takes its texture from u 48, while the bare left arm uses u 32, in the
        // same row at v 48.
        arm(root, "lW", 48, 48, false, slim, 0.25f);
        ModelPart built = LayerDefinition.m_171565_(mesh, 64, 64).m_171564_();
        // Each forearm is looked up by the child name "fore" under its upper part, so the names
        // here must match the ones arm() registers.
        Arm[] out = {new Arm(built.m_171324_("r"), built.m_171324_("r").m_171324_("fore"),
                built.m_171324_("rW"), built.m_171324_("rW").m_171324_("fore")),
                new Arm(built.m_171324_("l"), built.m_171324_("l").m_171324_("fore"),
                        built.m_171324_("lW"), built.m_171324_("lW").m_171324_("fore"))};
        if (slim) AlGripLayer.slim = out; else classic = out;
        return out;
    }

    /** Builds a two-bone arm: upper cube, forearm child hinged at the elbow. */
    private static void arm(PartDefinition root, String name, int u, int v, boolean right,
                            boolean slim, float grow) {
        // Slim arms are 3 pixels wide and classic arms are 4. The right arm starts 1 pixel further
        // out in x so that its outer face lines up with the shoulder.
        float w = slim ? 3f : 4f;
        float x = right ? (slim ? -2f : -3f) : -1f;
        CubeDeformation deform = new CubeDeformation(grow);
        PartDefinition top = root.m_171599_(name, CubeListBuilder.m_171558_()
                .m_171514_(u, v).m_171488_(x, -2f, -2f, w, 7f, 4f, deform), PartPose.f_171404_);
        // The forearm hinges 4 units down the upper arm. Its UV is shifted 6 rows down, so it
        // samples the lower part of the same skin region.
        PartDefinition fore = top.m_171599_("fore", CubeListBuilder.m_171558_()
                .m_171514_(u, v + 6).m_171488_(x, 0f, -2f, w, 6f, 4f, deform),
                PartPose.m_171419_(0f, 4f, 0f));
        // flat face closing the end of the forearm
        fore.m_171599_("cap", CubeListBuilder.m_171558_()
                .m_171514_(u, v).m_171488_(x, 6.01f, -2f, w, 0f, 4f, deform),
                PartPose.f_171404_);
    }

    /** Main-hand items taken off gripping players during rendering, restored in onPost. */
    private static final Map<Integer, ItemStack> TAKEN = new HashMap<>();
    /** Copy of each gripping player's main-hand item, redrawn by {@link #drawHeld}. */
    private static final Map<Integer, ItemStack> HELD = new HashMap<>();

    /** Hides the vanilla arms and sleeves of gripping players and takes the
     *  main-hand item away for the render (LOWEST, after other listeners). */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onPre(RenderLivingEvent.Pre<?, ?> event) {
        // A render that some other listener has canceled is left alone, so that nothing gets
        // hidden or taken for a draw that never happens.
        if (event.isCanceled()) return;
        if (!(event.getEntity() instanceof AbstractClientPlayer player)) return;
        if (!(event.getRenderer().m_7200_() instanceof PlayerModel<?> model)) return;
        if (!AlGrip.active(player) || firstPersonSelf(player)) return;
        ModelPart leftArm = model.f_102812_, rightArm = model.f_102811_;
        ModelPart leftSleeve = model.f_103374_, rightSleeve = model.f_103375_;
        // These visibility flags are set to false and never reset in this class.
        rightSleeve.f_104207_ = false;
        leftSleeve.f_104207_ = false;
        rightArm.f_104207_ = false;
        leftArm.f_104207_ = false;
        // the held item is drawn by this layer in the gripping hand instead
        ItemStack held = player.m_21205_();
        // HELD is refreshed on every pre-render. An empty hand clears the old copy, so drawHeld
        // cannot redraw an item the player has since put away.
        if (held.m_41619_()) HELD.remove(player.m_19879_());
        else HELD.put(player.m_19879_(), held.m_41777_());
        if (!held.m_41619_()) {
            // The original stack object is kept here and put back in onPost. That order matters:
            // if it is not restored, the player's main-hand slot stays empty after the render.
            TAKEN.put(player.m_19879_(), held);
            // cleared so vanilla doesn't draw it; put back in post
            player.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        }
    }

    /** Restores the taken item; receiveCanceled so it also comes back when
     *  the render was canceled. */
    @SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
    public static void onPost(RenderLivingEvent.Post<?, ?> event) {
        // The entry is removed by entity id whether or not the player is still gripping, so each
        // pre can be matched by at most one restore.
        ItemStack held = TAKEN.remove(event.getEntity().m_19879_());
        if (held != null && event.getEntity() instanceof AbstractClientPlayer player)
            player.m_8061_(EquipmentSlot.MAINHAND, held);
    }

    /** True for the local player seen in first person. */
    static boolean firstPersonSelf(Entity entity) {
        Minecraft mc = Minecraft.m_91087_();
        return entity == mc.f_91074_ && mc.f_91066_.m_92176_().m_90612_();
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int light,
                        AbstractClientPlayer player, float limbSwing, float limbSwingAmount,
                        float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        // An invisible player gets no arms or item, even when a grip is active.
        if (firstPersonSelf(player) || player.m_20145_()) return;
        // hand targets; null when there is nothing to grip
        Vector3f[] samples = AlGrip.sample(player, partialTicks);
        if (samples == null) return;
        PlayerModel<AbstractClientPlayer> model = m_117386_();
        // Only the model name "slim" selects the 3-pixel arms; every other value falls back to the
        // classic shape.
        Arm[] arms = arms("slim".equals(player.m_108564_()));
        ResourceLocation skin = player.m_108560_();
        // poles: elbows bend down, forward and outward
        drawArm(poseStack, buffer, light, player, skin, arms[0], model.f_102811_,
                samples[0], new Vector3f(-0.6f, 0.4f, 0.7f), PlayerModelPart.RIGHT_SLEEVE);
        drawArm(poseStack, buffer, light, player, skin, arms[1], model.f_102812_,
                samples[2], new Vector3f(0.6f, 0.4f, 0.7f), PlayerModelPart.LEFT_SLEEVE);
        drawHeld(poseStack, buffer, light, player, arms[0]);
    }

    private static void drawArm(PoseStack pose, MultiBufferSource buffer, int light,
                                AbstractClientPlayer player, ResourceLocation skin, Arm jointed,
                                ModelPart vanilla, Vector3f target, Vector3f bend,
                                PlayerModelPart layer) {
        // Returns the upper-arm rotation in p[0..2] and the elbow bend in p[3], which is applied
        // about the forearm's x axis only.
        float[] p = AlGrip.reach(new Vector3f(vanilla.f_104200_, vanilla.f_104201_, vanilla.f_104202_), target, bend);
        // both upper parts sit at the vanilla shoulder; the forearms follow as children
        for (ModelPart part : new ModelPart[]{jointed.top(), jointed.topW()}) {
            part.f_104200_ = vanilla.f_104200_;
            part.f_104201_ = vanilla.f_104201_;
            part.f_104202_ = vanilla.f_104202_;
            part.f_104203_ = p[0];
            part.f_104204_ = p[1];
            part.f_104205_ = p[2];
        }
        // The bare forearm and the sleeve forearm get the same bend so that the sleeve keeps
        // following the arm.
        jointed.fore().f_104203_ = jointed.foreW().f_104203_ = p[3];
        // Rendering the top part also draws its forearm and cap children. The solid pass is
        // followed by a translucent one for the sleeve.
        jointed.top().m_104301_(pose, buffer.m_6299_(RenderType.m_110446_(skin)),
                light, OverlayTexture.f_118083_);
        // sleeve only when the player has it enabled
        if (player.m_36170_(layer))
            jointed.topW().m_104301_(pose, buffer.m_6299_(RenderType.m_110473_(skin)),
                    light, OverlayTexture.f_118083_);
    }

    /** Draws the stored main-hand item in the given arm's hand. */
    private static void drawHeld(PoseStack pose, MultiBufferSource buffer, int light,
                                 AbstractClientPlayer player, Arm arm) {
        ItemStack stack = HELD.get(player.m_19879_());
        if (stack == null || stack.m_41619_()) return;
        // The push is paired with the pop below, so the item's transforms do not leak into later
        // layers.
        pose.m_85836_();
        // The item is placed by walking the same joint transforms as the drawn right arm. This
        // works only because drawArm has already posed arms[0] this frame.
        arm.top().m_104299_(pose);
        arm.fore().m_104299_(pose);
        // from forearm space into the hand's item orientation
        pose.m_252781_(Axis.f_252529_.m_252977_(-90f));
        pose.m_252781_(Axis.f_252436_.m_252977_(180f));
        // The offsets are in block units; 0.0625 is one model pixel.
        pose.m_252880_(0.0625f, 0.125f, -0.375f);
        Minecraft.m_91087_().m_91290_().m_234586_()
                .m_269530_(player, stack, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND,
                        false, pose, buffer, light);
        pose.m_85849_();
    }
}
