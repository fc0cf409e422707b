package net.minecraft.client.renderer.vertex;

/** Stand-in for the host's vertex format; the stand-in buffer keeps no vertex data. */
public class VertexFormat {
}
