package net.minecraft.client.renderer;

import net.minecraft.client.renderer.vertex.VertexFormat;

/** Stand-in for the host's vertex buffer: one batch at a time, vertices counted. */
public class BufferBuilder {
    private boolean drawing;
    private int count;

    public void func_181668_a(int mode, VertexFormat format) {
        if (drawing) throw new IllegalStateException("Already building!");
        drawing = true;
        count = 0;
    }

    /**
     * Positions and colours are discarded here; Minecraft's buffer stores them.
     */
    public BufferBuilder func_181662_b(double x, double y, double z) { return this; }

    public BufferBuilder func_181666_a(float red, float green, float blue, float alpha) { return this; }

    public void func_181675_d() { count++; }

    int finish() {
        if (!drawing) throw new IllegalStateException("Not building!");
        drawing = false;
        return count;
    }
}
