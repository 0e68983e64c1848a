package com.alvevo.aldebaran.client;

import com.alvevo.aldebaran.AldebaranMod;

import dev.kosmx.playerAnim.api.firstPerson.FirstPersonConfiguration;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.Ease;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.fml.ModList;

/**
 * Plays the mod's player animation clips on the Aldebaran animation layer,
 * together with the matching arm grip pose.
 */
public final class AlAnimation {

    /**
     * The layer id under which the animation layer is registered and looked up again in play; both
     * must use this same location.
     */
    private static final ResourceLocation LAYER =
            ResourceLocation.m_135820_("reauthaldebaran:al_layer");
    private static final int PRIORITY = 1200;

    private AlAnimation() {}

    static void register() {
        // A fresh empty ModifierLayer is made per player, so play can fetch it by LAYER and swap
        // clips in it.
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(LAYER, PRIORITY,
                player -> new ModifierLayer<>());
    }

    /**
     * A null or empty clip clears both the grip and the layer; an unknown clip clears the grip and
     * leaves the layer as it is.
     */
    public static void play(int entityId, String clip) {
        // the arm grip starts (or clears) together with the clip
        AlGrip.play(entityId, clip == null ? "" : clip);
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        Entity entity = mc.f_91073_.m_6815_(entityId);
        if (!(entity instanceof AbstractClientPlayer player)) return;

        IAnimation raw = PlayerAnimationAccess.getPlayerAssociatedData(player).get(LAYER);
        // Nothing plays when the player has no layer under LAYER or it is not a ModifierLayer.
        if (!(raw instanceof ModifierLayer layer)) return;

        if (clip == null || clip.isEmpty()) {
            // Fading to null over 5 ticks lets the body ease back to its own pose instead of
            // snapping.
            // no clip: fade the layer out to nothing
            layer.replaceAnimationWithFade(AbstractFadeModifier.standardFadeIn(
                    5, Ease.INOUTSINE), null);
            return;
        }

        ResourceLocation id = ResourceLocation.m_135820_("reauthaldebaran:" + clip);
        // A clip with no registered animation is only logged, so a misspelt clip name fails
        // quietly in game.
        KeyframeAnimation anim = id == null ? null : PlayerAnimationRegistry.getAnimation(id);
        if (anim == null) {
            AldebaranMod.LOGGER.warn("[Aldebaran] no player animation at {}", id);
            return;
        }
        // the blow fades in faster than the other clips: 3 ticks for predict_blow, 5 for every
        // other clip
        int fadeInTicks = clip.equals("predict_blow") ? 3 : 5;
        IAnimation replacement = new KeyframeAnimationPlayer(anim)
                // the body model is shown in first person only when no
                // firstperson mod is loaded and the clip has no grip pose
                .setFirstPersonMode(ModList.get().isLoaded("firstperson") || AlGrip.has(clip)
                    ? FirstPersonMode.DISABLED
                    : FirstPersonMode.THIRD_PERSON_MODEL)
                .setFirstPersonConfiguration(new FirstPersonConfiguration()
                        .setShowRightArm(true)
                        .setShowLeftArm(true));
        layer.replaceAnimationWithFade(AbstractFadeModifier.standardFadeIn(
                fadeInTicks, Ease.INOUTSINE), replacement);
    }
}
