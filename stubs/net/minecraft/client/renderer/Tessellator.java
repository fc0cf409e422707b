package net.minecraft.client.renderer;

/** Stand-in for the host's Tessellator: draw hands nothing to a GPU, it counts the vertices. */
public class Tessellator {
    private static final Tessellator INSTANCE = new Tessellator();
    private final BufferBuilder buffer = new BufferBuilder();
    /** Vertices drawn since the start, so a run can show what was drawn. */
    public long vertices;

    public static Tessellator func_178181_a() { return INSTANCE; }

    public BufferBuilder func_178180_c() { return buffer; }

    public void func_78381_a() { vertices += buffer.finish(); }
}
