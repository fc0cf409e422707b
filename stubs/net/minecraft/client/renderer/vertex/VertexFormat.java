package net.minecraft.client.renderer.vertex;

/** Stand-in for the host's vertex format: only its name. */
public class VertexFormat {
    private final String name;

    public VertexFormat(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
