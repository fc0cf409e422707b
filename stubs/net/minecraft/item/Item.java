package net.minecraft.item;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.RegistryNamespaced;

/** Stand-in for the host's item: its registry name, and the item registry. */
public class Item {
    public static final RegistryNamespaced<ResourceLocation, Item> field_150901_e = new RegistryNamespaced<>();
    private ResourceLocation registryName;

    public final Item setRegistryName(ResourceLocation name) {
        // Overwrites silently; Forge throws when a name is already set.
        registryName = name;
        return this;
    }

    public final ResourceLocation getRegistryName() { return registryName; }
}
