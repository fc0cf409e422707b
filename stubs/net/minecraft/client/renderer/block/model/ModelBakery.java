package net.minecraft.client.renderer.block.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;

/** Stand-in for the host's model bakery: keeps the model variants registered per item. */
public class ModelBakery {
    public static final Map<Item, List<ResourceLocation>> variants = new HashMap<>();

    public static void registerItemVariants(Item item, ResourceLocation... names) {
        variants.computeIfAbsent(item, key -> new ArrayList<>()).addAll(Arrays.asList(names));
    }
}
