/*
 * Draws the flat screen overlays from ClientDomain state each frame: a black cut-in fade, a
 * centred loop or release message, a top banner while inside a strong enough domain, and a white
 * veil. Each layer runs off its own countdown or flag, smoothed by partial, and later layers paint
 * over earlier ones.
 */
package com.alvevo.aldebaran.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/** All flat screen-space overlays: cut-in fade, loop/state text, alignment banner, veil. */
final class DomainHud {
    private DomainHud() {
    }

    static void render(GuiGraphics g, float partial) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91066_.f_92062_) {
            return;
        }
        int w = g.m_280182_();
        int h = g.m_280206_();

        // Cut-in: the whole screen fades to black and back.
        if (ClientDomain.cutLeft > 0) {
            // As f falls from 1 to 0, a rises over the first 45% and falls over the rest, so the
            // peak is at f = 0.55; for example f = 0.8 gives a = 0.2 / 0.45 ≈ 0.44.
            float f = Mth.m_14036_((ClientDomain.cutLeft - partial) / ClientDomain.cutTotal, 0F, 1F);
            float a = f > 0.55F ? Mth.m_14036_((1 - f) / 0.45F, 0F, 1F) : f / 0.55F;
            // Only the alpha byte is set, so the fill is black, and it peaks at 235 rather than
            // fully opaque.
            g.m_280509_(0, 0, w, h, ((int) (a * 235)) << 24);
        }

        // Loop / state message.
        if (ClientDomain.textLeft > 0) {
            float f = Mth.m_14036_((ClientDomain.textLeft - partial) / ClientDomain.textTotal, 0F, 1F);
            // The text starts at 35% strength and is full once f drops to about 0.89. It then
            // fades over the last third, so f = 0.1 gives 0.3, which is alpha 76.
            float a = Math.min(1F, f * 3F) * Math.min(1F, (1 - f) * 6F + 0.35F);
            int alpha = (int) (Mth.m_14036_(a, 0F, 1F) * 255);
            // Skips drawing when the text would be barely visible.
            if (alpha > 8) {
                Component big = ClientDomain.releasedText
                        ? Component.m_237115_("reauthaldebaran.loop.released")
                        : Component.m_237110_("reauthaldebaran.loop", ClientDomain.loopCount);
                Component small = ClientDomain.releasedText
                        ? Component.m_237119_()
                        : Component.m_237115_(ClientDomain.sideNow == 0
                                ? "reauthaldebaran.loop.hud.victim" : "reauthaldebaran.loop.hud.aggressor")
                        .m_7220_(Component.m_237113_("  "))
                        .m_7220_(Component.m_237115_(ClientDomain.remember
                                ? "reauthaldebaran.loop.hud.remember" : "reauthaldebaran.loop.hud.follow"));
                // The small line sits 22 pixels below the big line's anchor at 42% of the screen
                // height.
                g.m_280653_(mc.f_91062_, small, w / 2, (int) (h * 0.42F) + 22, (alpha << 24) | 0xB8C8E8);
                // big is drawn at 0,0 after the pose stack is given the anchor point and a 2, 2, 1
                // factor, so it shows at double size above the small line.
                g.m_280168_().m_85836_();
                g.m_280168_().m_252880_(w / 2F, h * 0.42F, 0);
                g.m_280168_().m_85841_(2F, 2F, 1F);
                g.m_280653_(mc.f_91062_, big, 0, 0, (alpha << 24) | 0xE8D8A0);
                g.m_280168_().m_85849_();
            }
        }

        // Alignment banner while inside a domain; the side is prefixed when it is your own.
        ClientDomain.Dom dom = ClientDomain.current(partial);
        if (dom != null && ClientDomain.strength(partial) > 0.5F) {
            Component align = ClientDomain.remember
                    ? Component.m_237115_("reauthaldebaran.loop.hud.remember")
                    : Component.m_237115_("reauthaldebaran.loop.hud.follow");
            if (ClientDomain.isMine(dom)) {
                align = Component.m_237115_(ClientDomain.sideNow == 0
                        ? "reauthaldebaran.loop.hud.victim" : "reauthaldebaran.loop.hud.aggressor")
                        .m_7220_(Component.m_237113_(" - ")).m_7220_(align);
            }
            // The top byte 0xC0 is the alpha, and remember picks the colour.
            g.m_280653_(mc.f_91062_, align, w / 2, 6, ClientDomain.remember ? 0xC0E8B84A : 0xC0B8B8B8);
        }

        // Veil: a cold white wash over the whole screen, fading out at the end.
        if (ClientDomain.veilActive() && ClientDomain.veilDraw) {
            float life = ClientDomain.veilUntil - ClientDomain.ticks() - partial;
            // The fade spans the last 16 ticks, or the whole veil if that is shorter; with
            // veilTotal 40 and 8 ticks left, a = 0.5 and alpha is 127.
            float a = Mth.m_14036_(life / Math.min(16F, ClientDomain.veilTotal), 0F, 1F);
            g.m_280509_(0, 0, w, h, ((int) (a * 255)) << 24 | 0xF4F8FF);
        }
    }
}
