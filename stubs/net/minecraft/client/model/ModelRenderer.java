package net.minecraft.client.model;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.GlStateManager;

/** Stand-in for the host's model part: boxes around a rotation point, turned by three angles. */
public class ModelRenderer {
    public final List<ModelBox> field_78804_l = new ArrayList<>();
    public float field_78795_f, field_78796_g, field_78808_h;
    public float rotationPointX, rotationPointY, rotationPointZ;

    /**
     * Model and texture offsets are ignored here; Minecraft's part keeps them and adds itself to
     * the model's box list.
     */
    public ModelRenderer(ModelBase model, int textureX, int textureY) {}

    public ModelRenderer func_78789_a(float x, float y, float z, int width, int height, int depth) {
        field_78804_l.add(new ModelBox(x, y, z, width, height, depth, 0F));
        return this;
    }

    public void func_78790_a(float x, float y, float z, int width, int height, int depth, float delta) {
        field_78804_l.add(new ModelBox(x, y, z, width, height, depth, delta));
    }

    public void setRotationPoint(float x, float y, float z) { rotationPointX = x; rotationPointY = y; rotationPointZ = z; }

    /** Moves into this part's space: its rotation point, then its angles in Z, Y, X order. */
    public void func_78794_c(float scale) {
        GlStateManager.func_179109_b(rotationPointX * scale, rotationPointY * scale, rotationPointZ * scale);
        GlStateManager.func_179114_b((float) Math.toDegrees(field_78808_h), 0F, 0F, 1F);
        GlStateManager.func_179114_b((float) Math.toDegrees(field_78796_g), 0F, 1F, 0F);
        GlStateManager.func_179114_b((float) Math.toDegrees(field_78795_f), 1F, 0F, 0F);
    }

    /**
     * Child parts and hiding are not modelled.
     */
    public void func_78785_a(float scale) {
        GlStateManager.func_179094_E();
        try {
            func_78794_c(scale);
            for (ModelBox box : field_78804_l) box.render(scale);
        } finally { GlStateManager.func_179121_F(); }
    }
}
