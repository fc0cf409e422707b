package net.minecraft.client.renderer.block.model;

import net.minecraft.util.ResourceLocation;

/** Stand-in for the host's model location: a resource location plus a variant. */
public class ModelResourceLocation extends ResourceLocation {
    /**
     * Equality and hash ignore the variant here, unlike the host's class, which compares it.
     */
    private final String variant;

    public ModelResourceLocation(String location, String variant) {
        super(location);
        this.variant = variant.toLowerCase();
    }

    @Override public String toString() { return super.toString() + "#" + variant; }
}
