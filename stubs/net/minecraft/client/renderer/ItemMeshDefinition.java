package net.minecraft.client.renderer;

import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.item.ItemStack;

/** Stand-in for the host's item mesh definition: the model a stack shows. */
public interface ItemMeshDefinition {
    ModelResourceLocation func_178113_a(ItemStack stack);
}
