package org.lwjgl.opengl;

import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the host's LWJGL 2 GL11 entry point. There is no GL context: this class is one
 * small GL state (enable flags, blend, depth, alpha, cull, texture units, colour, line width,
 * matrix mode and stack depth) that GlStateManager shares. The two calls GlStateManager takes
 * from GL13 and GL14 (active texture, separate blend factors) live here too.
 */
public final class GL11 {
    public static final int GL_LESS = 513, GL_LEQUAL = 515, GL_ALWAYS = 519;
    public static final int GL_FRONT = 1028, GL_BACK = 1029, GL_FRONT_AND_BACK = 1032;
    private static final int TEXTURE_2D = 3553, TEXTURE0 = 33984, MODELVIEW = 5888;

    private static final Set<Integer> enabled = new HashSet<>();
    /** Texture units with TEXTURE_2D enabled, and the texture bound on each unit. */
    private static final Set<Integer> textured = new HashSet<>();
    private static final Map<Integer, Integer> bound = new HashMap<>();
    /** Matrix stack depth per matrix mode; GL starts each stack at depth 1. */
    private static final Map<Integer, Integer> depth = new HashMap<>();
    private static final float[] color = {1F, 1F, 1F, 1F};
    private static boolean depthMask = true;
    private static int blendSrc = 1, blendDst = 0, blendSrcAlpha = 1, blendDstAlpha = 0;
    private static int depthFunc = GL_LESS, alphaFunc = GL_ALWAYS, cullFace = GL_BACK;
    private static int activeTexture = TEXTURE0, matrixMode = MODELVIEW;
    private static float alphaRef, lineWidth = 1F;

    public static void glEnable(int cap) {
        if (cap == TEXTURE_2D) textured.add(activeTexture); else enabled.add(cap);
    }

    public static void glDisable(int cap) {
        if (cap == TEXTURE_2D) textured.remove(activeTexture); else enabled.remove(cap);
    }

    public static boolean glIsEnabled(int cap) {
        return cap == TEXTURE_2D ? textured.contains(activeTexture) : enabled.contains(cap);
    }

    public static boolean glGetBoolean(int name) {
        if (name == 2930) return depthMask;
        throw new IllegalArgumentException("GL_INVALID_ENUM " + name);
    }

    public static int glGetInteger(int name) {
        switch (name) {
            case 32969: return blendSrc;
            case 32968: return blendDst;
            case 32971: return blendSrcAlpha;
            case 32970: return blendDstAlpha;
            case 2932: return depthFunc;
            case 3009: return alphaFunc;
            case 2885: return cullFace;
            case 34016: return activeTexture;
            case 2976: return matrixMode;
            case 32873: return bound.getOrDefault(activeTexture, 0);
            case 2979: return depth.getOrDefault(MODELVIEW, 1);
            // GL records GL_INVALID_ENUM rather than throwing; here any untracked name throws.
            default: throw new IllegalArgumentException("GL_INVALID_ENUM " + name);
        }
    }

    public static float glGetFloat(int name) {
        if (name == 3010) return alphaRef;
        if (name == 2849) return lineWidth;
        throw new IllegalArgumentException("GL_INVALID_ENUM " + name);
    }

    public static void glGetFloat(int name, FloatBuffer params) {
        if (name != 2816) throw new IllegalArgumentException("GL_INVALID_ENUM " + name);
        params.put(0, color[0]).put(1, color[1]).put(2, color[2]).put(3, color[3]);
    }

    /**
     * The target is ignored: each unit keeps one binding, where GL keeps one per target.
     */
    public static void glBindTexture(int target, int texture) { bound.put(activeTexture, texture); }

    public static void glLineWidth(float width) { lineWidth = width; }

    public static void glDepthMask(boolean flag) { depthMask = flag; }

    public static void glDepthFunc(int function) { depthFunc = function; }

    public static void glAlphaFunc(int function, float reference) { alphaFunc = function; alphaRef = reference; }

    public static void glCullFace(int mode) { cullFace = mode; }

    public static void glColor4f(float red, float green, float blue, float alpha) {
        color[0] = red; color[1] = green; color[2] = blue; color[3] = alpha;
    }

    public static void glMatrixMode(int mode) { matrixMode = mode; }

    /**
     * No depth limit, unlike GL, which reports a stack overflow past its maximum.
     */
    public static void glPushMatrix() { depth.put(matrixMode, depth.getOrDefault(matrixMode, 1) + 1); }

    /** Popping the last matrix is a stack underflow, which a real driver reports as an error. */
    public static void glPopMatrix() {
        int current = depth.getOrDefault(matrixMode, 1);
        if (current <= 1) throw new IllegalStateException("GL_STACK_UNDERFLOW");
        depth.put(matrixMode, current - 1);
    }

    /** GL13.glActiveTexture in LWJGL. */
    public static void glActiveTexture(int texture) { activeTexture = texture; }

    /** GL14.glBlendFuncSeparate in LWJGL. */
    public static void glBlendFuncSeparate(int src, int dst, int srcAlpha, int dstAlpha) {
        blendSrc = src; blendDst = dst; blendSrcAlpha = srcAlpha; blendDstAlpha = dstAlpha;
    }
}
