/*
 * Replays the recorded ghost path by blending keyframes two ticks apart and drawing a translucent
 * box figure with a light column at that spot, coloured by whether the player is within the
 * waypoint radius. render picks the keyframe pair and sets additive blending with depth testing
 * and culling off. It then fills one quad buffer through box and column, uploads it, and restores
 * the render state.
 */
package com.alvevo.aldebaran.client;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.alvevo.aldebaran.AlTuning;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Plays back the recorded ghost ({@code ClientDomain.ghost}) as a pulsing, translucent humanoid with a
 * fading light column; tinted pale green while the player is near it, gold otherwise.
 */
final class GhostRender {
    private static final float[] NEAR = {0.75F, 1.0F, 0.85F};   // pale green
    private static final float[] FAR = {1.0F, 0.85F, 0.45F};    // gold
    private GhostRender() {
    }

    static void render(PoseStack pose, float partial, Vec3 cam) {
        ClientDomain.Ghost g = ClientDomain.ghost;
        // Blending needs at least two keyframes, and nothing is drawn while remember is set.
        if (g != null && !ClientDomain.remember && g.n >= 2) {
            LocalPlayer me = Minecraft.m_91087_().f_91074_;
            if (me == null) {
                return;
            }
            // For example, seven ticks after start with partial 0 gives tt = 3.5, so i = 3 and f =
            // 0.5, halfway from keyframe 3 to keyframe 4.
            float tt = (ClientDomain.ticks() + partial - g.start) / 2F; // 2 ticks per keyframe
            int i = (int) Math.floor(tt);
            // Keyframe i + 1 would not exist, so the ghost is cleared and playback ends.
            if (i >= g.n - 1) {
                ClientDomain.ghost = null;
                return;
            }
            // Before the start tick the ghost is kept but not drawn.
            if (i < 0) {
                return;
            }
            float f = tt - i;
            double x = Mth.m_14179_(f, g.x[i], g.x[i + 1]);
            double y = Mth.m_14179_(f, g.y[i], g.y[i + 1]);
            double z = Mth.m_14179_(f, g.z[i], g.z[i + 1]);
            // Facing snaps to keyframe i rather than blending between keyframes.
            float yaw = g.yaw[i];

            boolean near = me.m_20182_().m_82554_(new Vec3(x, y, z)) < AlTuning.WAYPOINT_RADIUS.get() + 0.5;
            float[] c = near ? NEAR : FAR;
            // 20-tick pulse cycle since the ghost started.
            float phase = (ClientDomain.ticks() + partial - g.start) % 20F / 20F;
            // phase * 6.2832 covers one full turn every 20 ticks. alpha is 0.16 when flick is 0
            // and 0.26 when flick is 1.
            float flick = 0.5F + 0.5F * Mth.m_14089_(phase * 6.2832F);
            float alpha = 0.16F + 0.1F * flick;

            RenderSystem.setShader(GameRenderer::m_172811_);
            RenderSystem.enableBlend();
            // Additive blending brightens what lies behind instead of covering it. With depth
            // test, depth writes and culling off, the figure shows through walls and its far faces
            // are drawn too.
            RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
            RenderSystem.disableDepthTest();
            RenderSystem.depthMask(false);
            RenderSystem.disableCull();

            Matrix4f m = pose.m_85850_().m_252922_();
            float ox = (float) (x - cam.f_82479_);
            float oy = (float) (y - cam.f_82480_);
            float oz = (float) (z - cam.f_82481_);
            float cs = Mth.m_14089_(yaw * ((float) Math.PI / 180F));
            float sn = Mth.m_14031_(yaw * ((float) Math.PI / 180F));

            BufferBuilder buf = Tesselator.m_85913_().m_85915_();
            // QUADS takes four vertices per face: each box adds 24, and the column adds 8.
            buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
            // Humanoid silhouette (local, rotated to its body's facing): two legs, a slim torso,
            // two arms and a head.
            float leg = 0.75F, depth = 0.25F;
            box(buf, m, ox, oy, oz, cs, sn, -0.125F, 0F, 0F, 0.25F, leg, depth, c, alpha);            // right leg
            box(buf, m, ox, oy, oz, cs, sn, 0.125F, 0F, 0F, 0.25F, leg, depth, c, alpha);             // left leg
            // The torso starts at the leg top (0.75) and ends at 1.5, where the head begins; the
            // arms span the same height.
            box(buf, m, ox, oy, oz, cs, sn, 0F, leg, 0F, 0.5F, 0.75F, depth, c, alpha);               // torso
            box(buf, m, ox, oy, oz, cs, sn, -0.375F, 0.75F, 0F, 0.25F, 0.75F, depth, c, alpha);       // right arm
            box(buf, m, ox, oy, oz, cs, sn, 0.375F, 0.75F, 0F, 0.25F, 0.75F, depth, c, alpha);        // left arm
            box(buf, m, ox, oy, oz, cs, sn, 0F, leg * 2F, 0F, 0.5F, 0.5F, 0.5F, c, alpha * 1.2F);     // head
            // A soft column of light rising from the ghost's waist.
            float pa = 0.10F + 0.28F * flick * flick;
            // The column's base is one block above the feet, with a 0.07 half-width and a height
            // of nine blocks.
            column(buf, m, ox, oy + 1F, oz, 0.07F, 9F, c, pa);
            BufferUploader.m_231202_(buf.m_231175_());

            RenderSystem.defaultBlendFunc();
            RenderSystem.enableCull();
            RenderSystem.enableDepthTest();
            RenderSystem.depthMask(true);
            RenderSystem.disableBlend();
        }
    }

    /**
     * Emits six quads for a w by h by d box whose centre is offset px, pz from the body centre and
     * whose base is py above oy. The offset is turned together with the corners, so limbs swing
     * around the body with yaw while height stays vertical.
     */
    private static void box(BufferBuilder buf, Matrix4f m, float ox, float oy, float oz, float cs, float sn,
                            float px, float py, float pz, float w, float h, float d, float[] c, float a) {
        float hw = w / 2F, hd = d / 2F;
        // 8 corners in local space, rotated by body yaw into world.
        float[][] p = new float[8][];
        int i = 0;
        for (int yy = 0; yy < 2; yy++) {
            for (int zz = -1; zz <= 1; zz += 2) {
                for (int xx = -1; xx <= 1; xx += 2) {
                    float lx = px + xx * hw, lz = pz + zz * hd;
                    // In the corner index, bit 0 is x, bit 1 is z and bit 2 is height, so corners
                    // 0 to 3 are the bottom and 4 to 7 are the top.
                    p[i++] = new float[]{ox + lx * cs - lz * sn, oy + py + yy * h, oz + lx * sn + lz * cs};
                }
            }
        }
        // The faces are bottom, top, the low-z side, the high-z side, the low-x side and the
        // high-x side.
        int[][] faces = {{0, 1, 3, 2}, {4, 6, 7, 5}, {0, 4, 5, 1}, {2, 3, 7, 6}, {0, 2, 6, 4}, {1, 5, 7, 3}};
        for (int[] f : faces) {
            for (int idx : f) {
                buf.m_252986_(m, p[idx][0], p[idx][1], p[idx][2]).m_85950_(c[0], c[1], c[2], a).m_5752_();
            }
        }
    }

    /**
     * Two upright quads cross along the x and z axes and are not turned by yaw. The base vertices
     * take alpha a and the top ones 0, so the light fades with height.
     */
    private static void column(BufferBuilder buf, Matrix4f m, float ox, float oy, float oz,
                               float r, float h, float[] c, float a) {
        // Two crossed quads fading upward.
        for (int k = 0; k < 2; k++) {
            float dx = k == 0 ? r : 0, dz = k == 0 ? 0 : r;
            buf.m_252986_(m, ox - dx, oy, oz - dz).m_85950_(c[0], c[1], c[2], a).m_5752_();
            buf.m_252986_(m, ox + dx, oy, oz + dz).m_85950_(c[0], c[1], c[2], a).m_5752_();
            buf.m_252986_(m, ox + dx, oy + h, oz + dz).m_85950_(c[0], c[1], c[2], 0F).m_5752_();
            buf.m_252986_(m, ox - dx, oy + h, oz - dz).m_85950_(c[0], c[1], c[2], 0F).m_5752_();
        }
    }
}
