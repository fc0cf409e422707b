package net.minecraft.client.model;

import net.minecraft.entity.Entity;
import net.minecraft.util.EnumHandSide;

/**
 * Stand-in for the host's biped model: head, headwear, body, arms and legs with one box each.
 * Its rotation angles follow the head and swing the limbs; render sets them before drawing.
 */
public class ModelBiped extends ModelBase {
    public ModelRenderer field_78116_c, field_178720_f, field_78115_e, field_178723_h, field_178724_i, field_178721_j, field_178722_k;
    public boolean field_78117_n;

    public ModelBiped() { this(0F); }

    public ModelBiped(float size) {
        field_78116_c = part(-4F, -8F, -4F, 8, 8, 8, size, 0F, 0F);
        field_178720_f = part(-4F, -8F, -4F, 8, 8, 8, size + 0.5F, 0F, 0F);
        field_78115_e = part(-4F, 0F, -2F, 8, 12, 4, size, 0F, 0F);
        field_178723_h = part(-3F, -2F, -2F, 4, 12, 4, size, -5F, 2F);
        field_178724_i = part(-1F, -2F, -2F, 4, 12, 4, size, 5F, 2F);
        field_178721_j = part(-2F, 0F, -2F, 4, 12, 4, size, -1.9F, 12F);
        field_178722_k = part(-2F, 0F, -2F, 4, 12, 4, size, 1.9F, 12F);
    }

    protected ModelRenderer part(float x, float y, float z, int width, int height, int depth, float size, float pivotX, float pivotY) {
        ModelRenderer part = new ModelRenderer(this, 0, 0);
        part.func_78790_a(x, y, z, width, height, depth, size);
        part.setRotationPoint(pivotX, pivotY, 0F);
        return part;
    }

    @Override
    public void func_78088_a(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float scale) {
        // The child flag is ignored here, so a child is drawn at full size; Minecraft scales a
        // child's head and body down.
        func_78087_a(limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scale, entity);
        for (ModelRenderer part : new ModelRenderer[] {field_78116_c, field_78115_e, field_178723_h, field_178724_i, field_178721_j, field_178722_k, field_178720_f}) part.func_78785_a(scale);
    }

    @Override
    public void func_78087_a(float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float scaleFactor, Entity entity) {
        // Sneaking, riding, arm poses, the attack swing and the idle arm sway from ageInTicks are
        // not applied here, though Minecraft's biped applies them.
        field_78116_c.field_78796_g = (float) Math.toRadians(netHeadYaw);
        field_78116_c.field_78795_f = (float) Math.toRadians(headPitch);
        float swing = (float) Math.cos(limbSwing * 0.6662F) * limbSwingAmount;
        field_178723_h.field_78795_f = -swing;
        field_178724_i.field_78795_f = swing;
        field_178723_h.field_78796_g = field_178724_i.field_78796_g = 0F;
        field_178723_h.field_78808_h = field_178724_i.field_78808_h = 0F;
        field_178721_j.field_78795_f = swing * 1.4F;
        field_178722_k.field_78795_f = -swing * 1.4F;
        func_178685_a(field_78116_c, field_178720_f);
    }

    public void func_187073_a(float scale, EnumHandSide side) { (side == EnumHandSide.RIGHT ? field_178723_h : field_178724_i).func_78794_c(scale); }
}
