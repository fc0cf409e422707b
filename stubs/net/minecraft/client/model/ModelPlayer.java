package net.minecraft.client.model;

import net.minecraft.entity.Entity;

/** Stand-in for the host's player model: the biped plus the wear layers, slim or wide arms. */
public class ModelPlayer extends ModelBiped {
    public ModelRenderer field_178734_a, field_178732_b, field_178733_c, field_178731_d, field_178730_v;
    private final boolean field_178735_y;

    public ModelPlayer(float size, boolean smallArms) {
        super(size);
        // Slim arms are not shifted when an item is held: Minecraft's player model moves the arm's
        // pivot half a pixel sideways in postRenderArm, which this class does not override.
        field_178735_y = smallArms;
        int arm = smallArms ? 3 : 4;
        float pivotY = smallArms ? 2.5F : 2F;
        field_178723_h = part(smallArms ? -2F : -3F, -2F, -2F, arm, 12, 4, size, -5F, pivotY);
        field_178724_i = part(-1F, -2F, -2F, arm, 12, 4, size, 5F, pivotY);
        field_178732_b = part(smallArms ? -2F : -3F, -2F, -2F, arm, 12, 4, size + 0.25F, -5F, pivotY);
        field_178734_a = part(-1F, -2F, -2F, arm, 12, 4, size + 0.25F, 5F, pivotY);
        field_178731_d = part(-2F, 0F, -2F, 4, 12, 4, size + 0.25F, -1.9F, 12F);
        field_178733_c = part(-2F, 0F, -2F, 4, 12, 4, size + 0.25F, 1.9F, 12F);
        field_178730_v = part(-4F, 0F, -2F, 8, 12, 4, size + 0.25F, 0F, 0F);
    }

    @Override
    public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float scale) {
        super.func_78088_a(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scale);
        for (ModelRenderer wear : new ModelRenderer[] {field_178733_c, field_178731_d, field_178734_a, field_178732_b, field_178730_v}) wear.func_78785_a(scale);
    }

    /** The wear layers follow their limbs. */
    @Override
    public void func_78087_a(float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float scaleFactor, Entity entity) {
        super.func_78087_a(limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scaleFactor, entity);
        func_178685_a(field_178722_k, field_178733_c);
        func_178685_a(field_178721_j, field_178731_d);
        func_178685_a(field_178724_i, field_178734_a);
        func_178685_a(field_178723_h, field_178732_b);
        func_178685_a(field_78115_e, field_178730_v);
    }
}
