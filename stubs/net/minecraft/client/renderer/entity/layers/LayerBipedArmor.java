package net.minecraft.client.renderer.entity.layers;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.renderer.entity.RenderLivingBase;

/** Stand-in for the host's biped armor layer: leggings at size 0.5, the rest at 1.0. */
public class LayerBipedArmor extends LayerArmorBase<ModelBiped> {
    /**
     * The renderer is ignored here; the host's layer keeps it.
     */
    public LayerBipedArmor(RenderLivingBase<?> renderer) {
        field_177189_c = new ModelBiped(0.5F);
        field_177186_d = new ModelBiped(1.0F);
    }
}
