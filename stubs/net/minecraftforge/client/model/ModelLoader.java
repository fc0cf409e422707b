package net.minecraftforge.client.model;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.ItemMeshDefinition;
import net.minecraft.client.renderer.block.model.ModelBakery;
import net.minecraft.item.Item;

/** Stand-in for Forge's model loader: keeps the mesh definition set per item. */
public class ModelLoader extends ModelBakery {
    public static final Map<Item, ItemMeshDefinition> meshes = new HashMap<>();

    public static void setCustomMeshDefinition(Item item, ItemMeshDefinition mesh) { meshes.put(item, mesh); }
}
