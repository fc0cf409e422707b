package net.minecraft.client.renderer.texture;

import net.minecraft.util.ResourceLocation;

/** Stand-in for the host's texture manager: records the last texture bound. */
public class TextureManager {
    public ResourceLocation bound;

    /**
     * Only records here; the host also loads the texture and binds it.
     */
    public void func_110577_a(ResourceLocation location) { bound = location; }
}
