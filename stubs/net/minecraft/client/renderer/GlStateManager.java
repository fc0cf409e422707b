package net.minecraft.client.renderer;

import org.lwjgl.opengl.GL11;

/**
 * Stand-in for the host's GL state manager. It keeps no cache of its own: every call goes
 * straight to the GL11 stand-in, so both always agree. Matrix transforms are not modelled, only
 * the stack depth.
 */
public final class GlStateManager {
    public enum CullFace {
        FRONT(GL11.GL_FRONT), BACK(GL11.GL_BACK), FRONT_AND_BACK(GL11.GL_FRONT_AND_BACK);
        private final int mode;
        CullFace(int mode) { this.mode = mode; }
    }

    public static void func_179094_E() { GL11.glPushMatrix(); }
    public static void func_179121_F() { GL11.glPopMatrix(); }
    public static void func_179128_n(int mode) { GL11.glMatrixMode(mode); }
    public static void func_179137_b(double x, double y, double z) {}
    public static void func_179109_b(float x, float y, float z) {}
    public static void func_179114_b(float angle, float x, float y, float z) {}
    public static void func_179139_a(double x, double y, double z) {}
    public static void func_179152_a(float x, float y, float z) {}

    public static void func_179147_l() { GL11.glEnable(3042); }
    public static void func_179084_k() { GL11.glDisable(3042); }
    public static void func_179145_e() { GL11.glEnable(2896); }
    public static void func_179140_f() { GL11.glDisable(2896); }
    public static void func_179126_j() { GL11.glEnable(2929); }
    public static void func_179097_i() { GL11.glDisable(2929); }
    public static void func_179141_d() { GL11.glEnable(3008); }
    public static void func_179118_c() { GL11.glDisable(3008); }
    public static void func_179089_o() { GL11.glEnable(2884); }
    public static void func_179129_p() { GL11.glDisable(2884); }
    public static void func_179091_B() { GL11.glEnable(32826); }
    public static void func_179101_C() { GL11.glDisable(32826); }
    public static void func_179108_z() { GL11.glEnable(2977); }
    public static void func_179133_A() { GL11.glDisable(2977); }
    public static void func_179142_g() { GL11.glEnable(2903); }
    public static void func_179119_h() { GL11.glDisable(2903); }
    public static void func_179098_w() { GL11.glEnable(3553); }
    public static void func_179090_x() { GL11.glDisable(3553); }

    public static void func_179120_a(int src, int dst, int srcAlpha, int dstAlpha) { GL11.glBlendFuncSeparate(src, dst, srcAlpha, dstAlpha); }
    public static void func_179132_a(boolean mask) { GL11.glDepthMask(mask); }
    public static void func_179143_c(int function) { GL11.glDepthFunc(function); }
    public static void func_179092_a(int function, float reference) { GL11.glAlphaFunc(function, reference); }
    public static void func_187407_a(CullFace face) { GL11.glCullFace(face.mode); }
    public static void func_179138_g(int texture) { GL11.glActiveTexture(texture); }
    public static void func_179144_i(int texture) { GL11.glBindTexture(3553, texture); }
    public static void func_179131_c(float red, float green, float blue, float alpha) { GL11.glColor4f(red, green, blue, alpha); }
    /** Forgets the cached colour; with no cache there is nothing to forget. */
    public static void func_179117_G() {}
}
