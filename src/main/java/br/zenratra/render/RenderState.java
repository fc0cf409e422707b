/*
 * Snapshots GL and GlStateManager state when constructed and restores it on close, so effect
 * drawing cannot leak into later rendering. The field initializers query each flag and value
 * before the constructor body runs. The constructor then reads the current colour and the bound
 * texture and enable flag of three texture units. effect applies the fixed setup the layers draw
 * glows with, and close restores every saved value once.
 */
package br.zenratra.render;

import java.nio.FloatBuffer;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.OpenGlHelper;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

public final class RenderState implements AutoCloseable {
    private final boolean blend = GL11.glIsEnabled(3042);
    private final boolean lighting = GL11.glIsEnabled(2896);
    private final boolean depth = GL11.glIsEnabled(2929);
    private final boolean alpha = GL11.glIsEnabled(3008);
    private final boolean cull = GL11.glIsEnabled(2884);
    private final boolean rescale = GL11.glIsEnabled(GL12_RESCALE);
    private final boolean normalize = GL11.glIsEnabled(2977);
    private final boolean material = GL11.glIsEnabled(2903);
    private final boolean depthWrite = GL11.glGetBoolean(2930);
    /**
     * Because this constant is static, it is set before any instance initializer runs, so rescale
     * above can read it.
     */
    private static final int GL12_RESCALE = 32826;
    private final int src = GL11.glGetInteger(32969);
    private final int dst = GL11.glGetInteger(32968);
    private final int srcAlpha = GL11.glGetInteger(32971);
    private final int dstAlpha = GL11.glGetInteger(32970);
    private final int depthFunction = GL11.glGetInteger(2932);
    private final int alphaFunction = GL11.glGetInteger(3009);
    private final int cullFace = GL11.glGetInteger(2885);
    private final int activeTexture = GL11.glGetInteger(34016);
    private final int matrixMode = GL11.glGetInteger(2976);
    private final float alphaRef = GL11.glGetFloat(3010);
    private final float lineWidth = GL11.glGetFloat(2849);
    /**
     * The lightmap values are copied from OpenGlHelper's fields rather than queried from GL, and
     * they are put back in close.
     */
    private final float lastBrightnessX = OpenGlHelper.lastBrightnessX;
    private final float lastBrightnessY = OpenGlHelper.lastBrightnessY;
    /**
     * Only the first four entries of this buffer are read back in close.
     */
    private final FloatBuffer color = BufferUtils.createFloatBuffer(16);
    /**
     * The order of units here fixes the index into textures and textured. Both the constructor and
     * close walk all three units.
     */
    private final int[] textureUnits = new int[] {OpenGlHelper.field_77478_a, OpenGlHelper.field_77476_b, OpenGlHelper.field_176096_r};
    private final int[] textures = new int[3];
    private final boolean[] textured = new boolean[3];
    /**
     * Makes close run once only, so a repeated close cannot overwrite state that was changed after
     * the first restore.
     */
    private boolean closed;

    public RenderState() {
        GL11.glGetFloat(2816, color);
        // Switch away and back so GlStateManager's cached active unit matches the real one
        GlStateManager.func_179138_g(activeTexture == OpenGlHelper.field_77478_a ? OpenGlHelper.field_77476_b : OpenGlHelper.field_77478_a);
        GlStateManager.func_179138_g(activeTexture);
        // Each unit is selected in turn to read its bound texture and enable flag, and then the
        // originally active unit is selected again.
        for (int unit = 0; unit < textures.length; unit++) {
            GlStateManager.func_179138_g(textureUnits[unit]);
            textures[unit] = GL11.glGetInteger(32873);
            textured[unit] = GL11.glIsEnabled(3553);
        }
        GlStateManager.func_179138_g(activeTexture);
    }

    /**
     * Leaves the field_77478_a unit active last, so later drawing uses that unit. The lightmap is
     * forced to 240, 240 until close restores the snapshot.
     */
    public void effect() {
        GlStateManager.func_179138_g(OpenGlHelper.field_77476_b);
        GlStateManager.func_179090_x();
        GlStateManager.func_179138_g(OpenGlHelper.field_176096_r);
        GlStateManager.func_179090_x();
        GlStateManager.func_179138_g(OpenGlHelper.field_77478_a);
        GlStateManager.func_179090_x();
        GlStateManager.func_179140_f();
        GlStateManager.func_179129_p();
        GlStateManager.func_179147_l();
        // This blend function is the default for a scope, and RenderScope.glow may replace it
        // afterwards.
        GlStateManager.func_179120_a(770, 771, 1, 0);
        GlStateManager.func_179132_a(false);
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 240.0F, 240.0F);
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        // Each state is first set to a different value and then to the saved one,
        // so GlStateManager's cache cannot skip the real GL call
        GlStateManager.func_179132_a(!depthWrite);
        GlStateManager.func_179132_a(depthWrite);
        // The depth function is bounced through LESS or LEQUAL, whichever differs from the saved
        // value.
        GlStateManager.func_179143_c(depthFunction == GL11.GL_LESS ? GL11.GL_LEQUAL : GL11.GL_LESS);
        GlStateManager.func_179143_c(depthFunction);
        // The alpha function and its reference are restored together, after a bounce through
        // ALWAYS at 0.
        GlStateManager.func_179092_a(GL11.GL_ALWAYS, 0.0F);
        GlStateManager.func_179092_a(alphaFunction, alphaRef);
        // Each factor is bounced to 0 or 1, chosen to differ from the saved one: a saved src of 1
        // bounces to 0, and any other src bounces to 1.
        GlStateManager.func_179120_a(src == 1 ? 0 : 1, dst == 0 ? 1 : 0, srcAlpha == 1 ? 0 : 1, dstAlpha == 0 ? 1 : 0);
        GlStateManager.func_179120_a(src, dst, srcAlpha, dstAlpha);
        // The bounce face is BACK when the saved face is FRONT, and FRONT otherwise. The restore
        // maps the saved GL value back to CullFace, treating anything other than FRONT or
        // FRONT_AND_BACK as BACK.
        GlStateManager.func_187407_a(cullFace == GL11.GL_FRONT ? GlStateManager.CullFace.BACK : GlStateManager.CullFace.FRONT);
        GlStateManager.func_187407_a(cullFace == GL11.GL_FRONT ? GlStateManager.CullFace.FRONT : cullFace == GL11.GL_FRONT_AND_BACK ? GlStateManager.CullFace.FRONT_AND_BACK : GlStateManager.CullFace.BACK);
        // Every flag below follows the same pattern: the call matching the saved value always
        // comes second.
        if (blend) {
            GlStateManager.func_179084_k();
            GlStateManager.func_179147_l();
        } else {
            GlStateManager.func_179147_l();
            GlStateManager.func_179084_k();
        }
        if (lighting) {
            GlStateManager.func_179140_f();
            GlStateManager.func_179145_e();
        } else {
            GlStateManager.func_179145_e();
            GlStateManager.func_179140_f();
        }
        if (depth) {
            GlStateManager.func_179097_i();
            GlStateManager.func_179126_j();
        } else {
            GlStateManager.func_179126_j();
            GlStateManager.func_179097_i();
        }
        if (alpha) {
            GlStateManager.func_179118_c();
            GlStateManager.func_179141_d();
        } else {
            GlStateManager.func_179141_d();
            GlStateManager.func_179118_c();
        }
        if (cull) {
            GlStateManager.func_179129_p();
            GlStateManager.func_179089_o();
        } else {
            GlStateManager.func_179089_o();
            GlStateManager.func_179129_p();
        }
        if (rescale) {
            GlStateManager.func_179101_C();
            GlStateManager.func_179091_B();
        } else {
            GlStateManager.func_179091_B();
            GlStateManager.func_179101_C();
        }
        if (normalize) {
            GlStateManager.func_179133_A();
            GlStateManager.func_179108_z();
        } else {
            GlStateManager.func_179108_z();
            GlStateManager.func_179133_A();
        }
        if (material) {
            GlStateManager.func_179119_h();
            GlStateManager.func_179142_g();
        } else {
            GlStateManager.func_179142_g();
            GlStateManager.func_179119_h();
        }
        for (int unit = 0; unit < textures.length; unit++) {
            GlStateManager.func_179138_g(textureUnits[unit]);
            // The direct GL bind covers a saved texture name of 0, where the bounce through 0
            // alone could be skipped. The GlStateManager calls after it keep that cache in line.
            GL11.glBindTexture(3553, textures[unit]);
            GlStateManager.func_179144_i(0);
            GlStateManager.func_179144_i(textures[unit]);
            if (textured[unit]) {
                GlStateManager.func_179090_x();
                GlStateManager.func_179098_w();
            } else {
                GlStateManager.func_179098_w();
                GlStateManager.func_179090_x();
            }
        }
        // The original unit is selected again only after all three units are restored, since the
        // loop leaves the last unit active.
        GlStateManager.func_179138_g(activeTexture);
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, lastBrightnessX, lastBrightnessY);
        GlStateManager.func_179117_G();
        // The colour is restored from the four components read at construction, and the line width
        // goes straight through GL11.
        GlStateManager.func_179131_c(color.get(0), color.get(1), color.get(2), color.get(3));
        GL11.glLineWidth(lineWidth);
        // Matrix mode is put back to the value read at construction, so a caller who switched mode
        // inside the scope finds the original one.
        GlStateManager.func_179128_n(matrixMode);
    }
}
