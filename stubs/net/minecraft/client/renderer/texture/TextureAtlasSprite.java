package net.minecraft.client.renderer.texture;

/** Stand-in for the host's atlas sprite: only its name. */
public class TextureAtlasSprite {
    private final String name;

    protected TextureAtlasSprite(String name) { this.name = name; }

    public String getIconName() { return name; }
}
