/*
 * Decides whether glow marks should be drawn for a living entity and places them on its biped
 * model before calling EquipmentGeometry. armor walks the model parts in a fixed order, pairing
 * each with the glow of its piece and a slot number, while weapon rebuilds the held-item transform
 * for one hand. Both share the visibility test, and each part or weapon draws inside its own
 * matrix push and pop so transforms never leak between parts.
 */
package br.zenratra.render;

import br.zenratra.GearLook;
import br.zenratra.ItemGlow;
import br.zenratra.VisualSettings;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHandSide;
import net.minecraftforge.client.ForgeHooksClient;

public final class EquipmentLayer {
    /**
     * True only when the setting is on, field_71462_r is null, func_82150_aj is false and a view
     * entity exists. The range check squares the setting, so a distance of 32 accepts values up to
     * 1024.
     */
    public static boolean visible(EntityLivingBase entity) {
        Minecraft mc = Minecraft.func_71410_x();
        return VisualSettings.enabled && mc.field_71462_r == null && !entity.func_82150_aj()
            && mc.func_175606_aa() != null
            && entity.func_70068_e(mc.func_175606_aa()) <= VisualSettings.equipmentDistance * VisualSettings.equipmentDistance;
    }

    public static void armor(ModelBiped model, EntityLivingBase entity, GearLook look, float partial, float scale) {
        if (!VisualSettings.armorGlows || !look.active || !visible(entity)) return;
        // try-with-resources guarantees RenderScope's close runs even if a part throws.
        try (RenderScope scope = new RenderScope()) {
            RenderScope.glow();
            GlStateManager.func_179126_j();
            // Slot numbers must match the branches in EquipmentGeometry.armor: both arms share
            // slot 2, and each leg part is drawn twice, as legs (slot 3) and feet (slot 4).
            part(model.field_78116_c, look.head, 0, partial, scale,VisualSettings.helmetEye);
            part(model.field_78115_e, look.chest, 1, partial, scale,false);
            part(model.field_178723_h, look.chest, 2, partial, scale,false);
            part(model.field_178724_i, look.chest, 2, partial, scale,false);
            part(model.field_178721_j, look.legs, 3, partial, scale,false);
            part(model.field_178722_k, look.legs, 3, partial, scale,false);
            part(model.field_178721_j, look.feet, 4, partial, scale,false);
            part(model.field_178722_k, look.feet, 4, partial, scale,false);
        }
    }
    private static void part(ModelRenderer renderer, ItemGlow g, int slot, float time, float scale, boolean head) {
        if (!g.active) return;
        GlStateManager.func_179094_E();
        try {
            // Applies the part's own pose at model scale so marks follow the limb; the finally pop
            // restores the matrix even if drawing fails.
            renderer.func_78794_c(scale);
            EquipmentGeometry.armor(g, slot, time, head);
        } finally { GlStateManager.func_179121_F(); }
    }

    public static void weapon(ModelBiped model, EntityLivingBase entity, int hand, ItemGlow glow, float time, float partial) {
        if (!visible(entity)) return;
        // hand 0 is the main hand; right is true for the main hand on a right-sided entity or the
        // off hand on a left-sided one.
        boolean right = (hand == 0) == (entity.func_184591_cq() == EnumHandSide.RIGHT);
        ItemStack stack = hand == 0 ? entity.func_184614_ca() : entity.func_184592_cb();
        if (stack.func_190926_b()) return;
        GlStateManager.func_179094_E();
        try {
            // When field_78091_s is set, the frame is lowered 0.75 and halved before the arm
            // transform.
            if (model.field_78091_s) { GlStateManager.func_179137_b(0,.75D,0); GlStateManager.func_179139_a(.5D,.5D,.5D); }
            if (entity.func_70093_af()) GlStateManager.func_179137_b(0,.2D,0);
            model.func_187073_a(partial, right ? EnumHandSide.RIGHT : EnumHandSide.LEFT);
            // Alinha o item à mão no mundo; as formas brilham sobre o modelo real.
            GlStateManager.func_179114_b(-90, 1,0,0); GlStateManager.func_179114_b(180, 0,1,0);
            // The x nudge flips sign with the hand so both sides line up symmetrically.
            GlStateManager.func_179109_b((right?1:-1)/16F,.125F,-.625F);
            // Applies the stack's third-person hand transform for the chosen side, passing true
            // for the left hand.
            ForgeHooksClient.handleCameraTransforms(Minecraft.func_71410_x().func_175599_af().func_184393_a(stack,entity.field_70170_p,entity),
                right?ItemCameraTransforms.TransformType.THIRD_PERSON_RIGHT_HAND:ItemCameraTransforms.TransformType.THIRD_PERSON_LEFT_HAND,!right);
            EquipmentGeometry.weapon(glow, time);
        } finally { GlStateManager.func_179121_F(); }
    }
}
