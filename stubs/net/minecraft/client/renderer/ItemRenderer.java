package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;

/** Stand-in for the host's first-person item renderer: records each stack it draws. */
public class ItemRenderer {
    public final List<ItemStack> rendered = new ArrayList<>();

    public void func_187462_a(EntityLivingBase entity, ItemStack stack, ItemCameraTransforms.TransformType transform, boolean leftHanded) {
        // Records even an empty stack, which the host skips without drawing.
        rendered.add(stack);
    }
}
