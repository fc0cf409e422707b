package net.minecraft.client.gui;

/** Stand-in for the host's scaled screen size. */
public class ScaledResolution {
    private final int width, height;

    /**
     * Takes the scaled size directly; the host works it out from the window size and the GUI scale
     * setting.
     */
    public ScaledResolution(int width, int height) { this.width = width; this.height = height; }

    public int func_78326_a() { return width; }

    public int func_78328_b() { return height; }
}
