package net.minecraft.client.renderer;

/** Stand-in for the host's OpenGlHelper: texture unit ids and the lightmap coordinates. */
public final class OpenGlHelper {
    public static int field_77478_a = 33984, field_77476_b = 33985, field_176096_r = 33986;
    public static float lastBrightnessX, lastBrightnessY;

    /**
     * Only records the coordinates; the host also passes them to GL.
     */
    public static void func_77475_a(int target, float x, float y) {
        if (target == field_77476_b) { lastBrightnessX = x; lastBrightnessY = y; }
    }
}
