package net.minecraft.client.renderer.vertex;

/** Stand-in for the host's vertex formats. */
public final class DefaultVertexFormats {
    public static final VertexFormat field_181706_f = new VertexFormat();
}
