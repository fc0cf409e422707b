package net.minecraft.client.renderer;

import net.minecraft.client.renderer.block.model.IBakedModel;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

/** Stand-in for the host's item model lookup: every stack has one plain model. */
public class RenderItem {
    private static final IBakedModel MODEL = new IBakedModel() {};

    /**
     * Every stack gets the same empty model; the host looks one up per item and applies its
     * overrides.
     */
    public IBakedModel func_184393_a(ItemStack stack, World world, EntityLivingBase entity) { return MODEL; }
}
