/*
 * Draws one of several small worn accessories on a biped player model: a ring on either hand, a
 * bracelet on the right arm, or an amulet, brooch or cape on the body. The constructor builds each
 * part once from boxes. render picks the part by slot, attaches it to the matching limb of the
 * holder model and colors it from the stack's tag, and the ring, amulet and brooch add the shared
 * gem cube in the element color. Its finally block undoes the matrix push and resets the color to
 * white, so each call leaves the caller's state balanced.
 */
package br.zenratra.render;

import br.zenratra.Palette;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.model.ModelBox;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;

public final class AccessoryModel extends ModelBase {
    private static final ResourceLocation TEXTURE = new ResourceLocation("zenratra:textures/accessory/cloth.png");
    private final ModelRenderer ring;
    private final ModelRenderer amulet;
    private final ModelRenderer bracelet;
    private final ModelRenderer brooch;
    private final ModelRenderer cape;
    private final ModelRenderer gem;
    private final ModelRenderer chain;
    private final ModelRenderer capeTrim;

    public AccessoryModel() {
        // The texture is 64 by 64; parts made by piece sample from its corner, and the hand-built
        // parts sample from offset 16,16.
        this.field_78090_t = 64;
        this.field_78089_u = 64;

        // Four boxes form a hollow 3-by-3 square: full bars on the top and bottom rows, and
        // one-unit posts at each side of the middle row.
        ring = new ModelRenderer(this, 16, 16);
        ring.func_78789_a(-1.5F, 0.0F, -0.5F, 3, 1, 1);
        ring.func_78789_a(-1.5F, 2.0F, -0.5F, 3, 1, 1);
        ring.func_78789_a(-1.5F, 1.0F, -0.5F, 1, 1, 1);
        ring.func_78789_a(0.5F, 1.0F, -0.5F, 1, 1, 1);
        chain = new ModelRenderer(this, 16, 16);
        // Negative inflation shrinks each 1x3 box by 0.28 on every side, which turns them into
        // thin strands.
        chain.func_78790_a(-1.7F, 1.0F, -2.65F, 1, 3, 1, -0.28F);
        chain.func_78790_a(0.7F, 1.0F, -2.65F, 1, 3, 1, -0.28F);
        amulet = piece(-1.0F, 3.5F, -2.7F, 2, 2, 1);
        amulet.func_78790_a(-0.5F, 5.2F, -2.7F, 1, 1, 1, -0.1F);
        bracelet = new ModelRenderer(this, 16, 16);
        // Four boxes form a loop 4 wide and 3 deep; its x span of -3.15 to 0.85 is centred on
        // -1.15, which render offsets later.
        bracelet.func_78790_a(-3.15F, 7.0F, -2.35F, 4, 1, 1, -0.08F);
        bracelet.func_78790_a(-3.15F, 7.0F, 1.35F, 4, 1, 1, -0.08F);
        bracelet.func_78790_a(-3.15F, 7.0F, -1.65F, 1, 1, 3, -0.08F);
        bracelet.func_78790_a(-0.15F, 7.0F, -1.65F, 1, 1, 3, -0.08F);
        brooch = piece(-3.1F, 1.3F, -2.65F, 2, 2, 1);
        brooch.func_78790_a(-2.6F, 3.0F, -2.6F, 1, 1, 1, -0.16F);
        // A cape body with two 3x3 tabs hanging below it, one unit apart.
        cape = piece(-3.5F, 1.0F, 2.35F, 7, 13, 1);
        cape.func_78789_a(-3.5F, 14.0F, 2.35F, 3, 3, 1);
        cape.func_78789_a(0.5F, 14.0F, 2.35F, 3, 3, 1);
        capeTrim = new ModelRenderer(this, 16, 16);
        capeTrim.func_78790_a(-3.6F, 1.0F, 2.3F, 1, 13, 1, -0.18F);
        capeTrim.func_78790_a(2.6F, 1.0F, 2.3F, 1, 13, 1, -0.18F);
        gem = piece(-0.4F, 0.0F, -0.1F, 1, 1, 1);
    }

    /**
     * Sets the GL color from the RGB bytes of argb, ignoring the top byte and forcing full
     * opacity; for 0x34465c the red value is 52/255, about 0.20.
     */
    private static void tint(int argb) {
        GlStateManager.func_179131_c(((argb >> 16) & 255) / 255.0F, ((argb >> 8) & 255) / 255.0F, (argb & 255) / 255.0F, 1.0F);
    }

    private ModelRenderer piece(float x, float y, float z, int w, int h, int d) {
        ModelRenderer part = new ModelRenderer(this, 0, 0);
        part.func_78789_a(x, y, z, w, h, d);
        return part;
    }

    /**
     * Returns an X rotation in radians: a fixed tilt, a slow sway from limbSwing, and up to 0.12
     * more as the swing amount, clamped to 0..1, grows. The total stays between 0.042 and 0.198;
     * for limbSwing 0 and amount 0.5 it is 0.06 + 0 + 0.06 = 0.12.
     */
    public static float capeAngle(float limbSwing, float limbSwingAmount) {
        return 0.06F + (float) Math.sin(limbSwing * 0.055F) * 0.018F
                + Math.min(1.0F, Math.max(0.0F, limbSwingAmount)) * 0.12F;
    }

    public void render(ModelBiped holder, AbstractClientPlayer player, ItemStack stack, int slot,
                       float limbSwing, float limbSwingAmount, float scale) {
        // A non-empty chest slot counts as armor and moves every piece farther out.
        boolean armored = !player.func_184582_a(EntityEquipmentSlot.CHEST).func_190926_b();
        // An untagged stack reads from an empty compound, so finish reads as 0 and element reads
        // as an empty string.
        NBTTagCompound tag = stack.func_77942_o() ? stack.func_77978_p() : new NBTTagCompound();
        // The cape gets a fixed cloth color; the other slots choose between two colors by the
        // parity of finish. For example finish 3 gives 1 and the second color, and -1 % 2 is -1,
        // so negative odd values also give the second color.
        int clothColor = slot == 5 ? 0x34465c
                : (tag.func_74762_e("finish") % 2 == 0 ? 0xc1a363 : 0x9fb0bb);
        int element = Palette.color(tag.func_74779_i("element"));
        Minecraft.func_71410_x().func_110434_K().func_110577_a(TEXTURE);
        GlStateManager.func_179131_c(((clothColor >> 16) & 255) / 255.0F, ((clothColor >> 8) & 255) / 255.0F, (clothColor & 255) / 255.0F, 1.0F);
        GlStateManager.func_179094_E();
        try {
            if (player.func_70093_af()) GlStateManager.func_179137_b(0.0, 0.2, 0.0);
            // Slots 0 and 1, and any negative slot, give a ring; only slot 1 uses the right arm.
            if (slot < 2) {
                boolean right = slot == 1;
                ModelRenderer arm = right ? holder.field_178723_h : holder.field_178724_i;
                // Applies the arm's pivot and rotation, so the later offsets follow the arm as it
                // swings.
                arm.func_78794_c(scale);
                // The ring centres on the x midpoint of the arm's first box, or on the pivot if
                // the arm has no boxes.
                float centerX = arm.field_78804_l.isEmpty() ? 0.0F
                        : (arm.field_78804_l.get(0).field_78252_a + arm.field_78804_l.get(0).field_78248_d) / 2.0F;
                // Moves 8 units down the arm and out in front of it, farther over armor (-3.25
                // against -2.2).
                GlStateManager.func_179137_b(centerX * scale, 8.0F * scale, armored ? -3.25 * scale : -2.2 * scale);
                GlStateManager.func_179139_a(0.28, 0.35, 0.4);
                ring.func_78785_a(scale);
                // This offset comes after the scale, so it is measured in the shrunken ring space.
                GlStateManager.func_179137_b(0.0, 0.8 * scale, -0.5 * scale);
                tint(element);
                gem.func_78785_a(scale);
            } else if (slot == 3) {
                holder.field_178723_h.func_78794_c(scale);
                ModelBox hand = holder.field_178723_h.field_78804_l.get(0);
                float centerX = (hand.field_78252_a + hand.field_78248_d) / 2.0F;
                // The width follows the hand box plus some clearance: a box 4 wide gives 4.3, or
                // 6.4 over armor.
                float handWidth = hand.field_78248_d - hand.field_78252_a + (armored ? 2.4F : 0.3F);
                GlStateManager.func_179109_b(centerX * scale, 0.0F, 0.0F);
                // The bracelet model is 4 units wide, so dividing by 4 stretches it to handWidth;
                // the depth uses a fixed 4.3 or 6.4 divided by the same 4.
                GlStateManager.func_179139_a(handWidth / 4.0F, 1.0, (armored ? 6.4 : 4.3) / 4.0);
                // Adding 1.15 moves the bracelet's own centre at x -1.15 onto centerX.
                GlStateManager.func_179137_b(1.15 * scale, 0.0, 0.15 * scale);
                bracelet.func_78785_a(scale);
            } else {
                // The remaining slots hang on the body; slots above 5 get only this transform and
                // draw nothing.
                holder.field_78115_e.func_78794_c(scale);
                // With armor, the cape moves 1.25 toward the back and the front pieces move 1.25
                // toward the front.
                if (armored) GlStateManager.func_179137_b(0.0, 0.0, (slot == 5 ? 1.25 : -1.25) * scale);
                if (slot == 2) {
                    chain.func_78785_a(scale);
                    amulet.func_78785_a(scale);
                    // The inner push and pop keep the gem's offset and scale from reaching later
                    // parts.
                    GlStateManager.func_179094_E();
                    GlStateManager.func_179137_b(0.0, 4.15 * scale, -3.1 * scale);
                    GlStateManager.func_179139_a(0.6, 0.6, 0.35);
                    tint(element);
                    gem.func_78785_a(scale);
                    GlStateManager.func_179121_F();
                }
                if (slot == 4) {
                    brooch.func_78785_a(scale);
                    GlStateManager.func_179094_E();
                    GlStateManager.func_179137_b(-2.1 * scale, 2.0F * scale, -3.0F * scale);
                    GlStateManager.func_179139_a(0.6, 0.6, 0.35);
                    tint(element);
                    gem.func_78785_a(scale);
                    GlStateManager.func_179121_F();
                }
                if (slot == 5) {
                    // The trim copies the cape's angle so both swing together.
                    cape.field_78795_f = capeAngle(limbSwing, limbSwingAmount);
                    capeTrim.field_78795_f = cape.field_78795_f;
                    cape.func_78785_a(scale);
                    // The trim takes the parity color the other slots use for cloth, while the
                    // cape keeps its fixed color.
                    tint(tag.func_74762_e("finish") % 2 == 0 ? 0xc1a363 : 0x9fb0bb);
                    capeTrim.func_78785_a(scale);
                }
            }
        } finally {
            GlStateManager.func_179121_F();
            // Resets to white so later models aren't tinted with the last cloth or gem color.
            GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        }
    }
}
