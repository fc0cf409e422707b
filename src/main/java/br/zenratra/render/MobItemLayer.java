/*
 * Draws glow effects over the two held-item slots of a living entity whose renderer uses a
 * ModelBiped. The ClientVisual engine supplies glow data for slots 0 and 1, and inactive slots are
 * skipped. All drawing happens inside one RenderScope, so GL state changed for the glow is put
 * back once the loop ends.
 */
package br.zenratra.render;

import br.zenratra.ClientVisual;
import br.zenratra.ItemGlow;
import br.zenratra.VisualSettings;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.EnumHandSide;

public final class MobItemLayer implements LayerRenderer<EntityLivingBase> {
    private final ModelBiped model;
    private final ClientVisual engine;

    public MobItemLayer(ModelBiped model, ClientVisual engine) {
        this.model = model;
        this.engine = engine;
    }

    @Override
    public void func_177141_a(EntityLivingBase entity, float limbSwing, float limbSwingAmount, float partialTicks, float age, float head, float headPitch, float scale) {
        // Returns before asking the engine when any VisualSettings toggle is off or either the
        // entity or the Minecraft field check trips. Unlike the player layer, bossEffects also
        // gates this layer.
        if (!VisualSettings.enabled || !VisualSettings.itemGlows || !VisualSettings.bossEffects || entity.func_82150_aj() || Minecraft.func_71410_x().field_71462_r != null) {
            return;
        }
        ItemGlow main = engine.glow(entity, 0);
        ItemGlow off = engine.glow(entity, 1);
        // Both slots are queried first so that no RenderScope is opened when neither glow is
        // active.
        if (!main.active && !off.active) {
            return;
        }
        try (RenderScope scope = new RenderScope()) {
            RenderScope.glow();
            for (int i = 0; i < 2; i++) {
                ItemGlow glow = (i == 0) ? main : off;
                if (!glow.active) {
                    continue;
                }
                // Slot 0 goes to the arm on the entity's own hand side and slot 1 to the other: a
                // LEFT side gives rightHand false for slot 0 and true for slot 1.
                boolean rightHand = (i == 0) == (entity.func_184591_cq() == EnumHandSide.RIGHT);
                GlStateManager.func_179094_E();
                try {
                    (rightHand ? model.field_178723_h : model.field_178724_i).func_78794_c(scale);
                    GlStateManager.func_179137_b(0.0, 0.62, 0.0);
                    GlStateManager.func_179139_a(0.8, 0.8, 0.8);
                    Geometry.hand(glow, age);
                } finally {
                    GlStateManager.func_179121_F();
                }
            }
        }
    }

    @Override
    public boolean func_177142_b() {
        return false;
    }
}
