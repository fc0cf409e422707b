package net.minecraft.client.model;

import net.minecraft.entity.Entity;

/** Stand-in for the host's model base. */
public class ModelBase {
    public int field_78090_t = 64, field_78089_u = 32;
    public boolean field_78093_q, field_78091_s;

    public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float scale) {}

    public void func_78087_a(float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float scaleFactor, Entity entity) {}

    /** Copies the rotation angles of one part onto another. */
    public static void func_178685_a(ModelRenderer source, ModelRenderer dest) {
        // Rotation points are not copied here, unlike Minecraft, which copies them along with the
        // angles.
        dest.field_78795_f = source.field_78795_f;
        dest.field_78796_g = source.field_78796_g;
        dest.field_78808_h = source.field_78808_h;
    }
}
