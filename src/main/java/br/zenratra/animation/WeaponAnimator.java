/*
 * Three client event handlers react to the local player's weapon charge and recoil from
 * WeaponMotion, each gated on the visual settings. The hand handler cancels vanilla main-hand
 * rendering and draws the item itself with offsets driven by charge and recoil. The tick handler
 * emits a rising particle in front of the eyes every fourth tick while charging, and the overlay
 * handler draws a centred charge bar with a label.
 */
package br.zenratra.animation;

import br.zenratra.VisualSettings;
import br.zenratra.render.RenderState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumHandSide;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderSpecificHandEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/** First-person hand motion, particles and a HUD bar while a weapon charges or recoils. */
public final class WeaponAnimator {
    /**
     * Low priority lets other handlers cancel first; an already cancelled event, an open screen or
     * the off hand is left to vanilla.
     */
    @SubscribeEvent(priority = EventPriority.LOW) public void hand(RenderSpecificHandEvent event) {
        Minecraft mc = Minecraft.func_71410_x(); if (event.isCanceled() || mc.field_71439_g == null || mc.field_71462_r != null || !VisualSettings.enabled || !VisualSettings.combatAnimations || !VisualSettings.firstPersonAnimations || !WeaponMotion.weapon(event.getItemStack()) || event.getHand() != EnumHand.MAIN_HAND) return;
        // While the arcane bow is being drawn, leave the vanilla use pose alone.
        if (event.getItemStack().func_77973_b().getRegistryName().func_110623_a().equals("arcane_bow") && mc.field_71439_g.func_184587_cr()) return;
        // With neither charge nor recoil, vanilla renders the hand; otherwise the event is
        // cancelled, and sign mirrors the offsets when the main hand is the left one.
        float charge = WeaponMotion.charge(mc.field_71439_g); float pull = WeaponMotion.recoil(mc.field_71439_g.func_145782_y(), PoseHooks.clock() + event.getPartialTicks()); if (charge == 0f && pull == 0f) return; event.setCanceled(true); boolean right = mc.field_71439_g.func_184591_cq() == EnumHandSide.RIGHT; int sign = right ? 1 : -1;
        // Charge pulls the item inward and up and wobbles it around Z, while recoil pushes it back
        // and rotates it around X by 11 degrees per unit. Push and pop sit in try/finally so the
        // matrix stack stays balanced if item rendering throws.
        try (RenderState state = new RenderState()) { GlStateManager.func_179094_E(); try { GlStateManager.func_179137_b(sign*(.56-charge*.13), -.52-event.getEquipProgress()*.35+charge*.055, -.72+pull*.18); GlStateManager.func_179114_b(-pull*11f+charge*3f, 1, 0, 0); GlStateManager.func_179114_b(sign*(float)Math.sin((mc.field_71439_g.field_70173_aa+event.getPartialTicks())*.70)*charge*.55f, 0, 0, 1); mc.func_175597_ag().func_187462_a(mc.field_71439_g, event.getItemStack(), right ? ItemCameraTransforms.TransformType.FIRST_PERSON_RIGHT_HAND : ItemCameraTransforms.TransformType.FIRST_PERSON_LEFT_HAND, !right); } finally { GlStateManager.func_179121_F(); } }
    }
    /**
     * Runs only at the end of an unpaused tick, on every fourth tick of the player's age. The
     * particle sits 0.8 blocks along the look vector and 0.2 lower, with an upward speed that
     * grows with charge, from 0.005 to 0.02 at charge 1.
     */
    @SubscribeEvent public void tick(TickEvent.ClientTickEvent event) { Minecraft mc = Minecraft.func_71410_x(); if (event.phase != TickEvent.Phase.END || !VisualSettings.enabled || !VisualSettings.combatAnimations || mc.field_71439_g == null || mc.field_71441_e == null || mc.func_147113_T() || mc.field_71439_g.field_70173_aa % 4 != 0) return; float charge = WeaponMotion.charge(mc.field_71439_g); if (charge <= 0f) return; Vec3d eye = mc.field_71439_g.func_174824_e(1f).func_178787_e(mc.field_71439_g.func_70040_Z().func_186678_a(.8)); mc.field_71441_e.func_175688_a(EnumParticleTypes.END_ROD, eye.field_72450_a, eye.field_72448_b-.2, eye.field_72449_c, 0, .005+charge*.015, 0); }
    /**
     * Drawn once per frame after the whole HUD, and skipped when the HUD is hidden. The bar sits
     * 19 pixels below the screen centre and its fill width is 60 times charge truncated, so charge
     * 0.5 fills 30 pixels. The label shows the truncated percentage until charge reaches 1, when
     * the fill colour and the text both change.
     */
    @SubscribeEvent public void hud(RenderGameOverlayEvent.Post event) { Minecraft mc = Minecraft.func_71410_x(); if (event.getType() != RenderGameOverlayEvent.ElementType.ALL || !VisualSettings.enabled || !VisualSettings.combatAnimations || mc.field_71439_g == null || mc.field_71474_y.field_74319_N || mc.field_71462_r != null) return; float charge = WeaponMotion.charge(mc.field_71439_g); if (charge <= 0f) return; int x=event.getResolution().func_78326_a()/2, y=event.getResolution().func_78328_b()/2+19, width=(int)(60f*charge); Gui.func_73734_a(x-31, y, x+31, y+5, 0xB0101927); Gui.func_73734_a(x-30, y+1, x-30+width, y+4, charge >= 1f ? 0xFFFFD878 : 0xFF72D9FF); mc.field_71466_p.func_175063_a(charge >= 1f ? "Carga maxima" : "Carregando " + (int)(charge*100f)+"%", x-30, y+8, 0xFFE7F3FF); }
}
