package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

/**
 * Stand-in for the host's block atlas: sprites registered during the stitch are handed back by
 * name. A reload stitches a new map.
 */
public class TextureMap {
    public static final ResourceLocation field_110575_b = new ResourceLocation("textures/atlas/blocks.png");
    private final Map<String, TextureAtlasSprite> sprites = new HashMap<>();

    public TextureAtlasSprite func_174942_a(ResourceLocation location) {
        return sprites.computeIfAbsent(location.toString(), TextureAtlasSprite::new);
    }

    /** Returns null for a name no one registered. */
    public TextureAtlasSprite func_110572_b(String name) { return sprites.get(new ResourceLocation(name).toString()); }
}
