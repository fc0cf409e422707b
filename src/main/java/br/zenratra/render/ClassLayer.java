package br.zenratra.render;

import br.zenratra.ClassArt;
import br.zenratra.ClassLooks;
import br.zenratra.VisualSettings;
import br.zenratra.animation.CombatMotion;
import br.zenratra.animation.PoseHooks;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.EnumHandSide;

/**
 * Draws the class identity on a single hand anchor.
 *
 * <p>While a strike is running, the active class pair is drawn at a fixed
 * offset from the wielder's primary arm, so it follows that arm's transform.
 * The geometry is drawn in anchor-local units.
 */
public final class ClassLayer {
	public static void draw(ModelBiped biped, EntityLivingBase entity,
			float life, float widthScale) {
		// Bails out when either visual setting is off, there is no local player, or the wielder is
		// farther than the view distance; squared distances avoid a square root.
		Minecraft mc = Minecraft.func_71410_x();
		if (!VisualSettings.classSignatures || !VisualSettings.identityEffects || mc.field_71439_g == null
				|| entity.func_70068_e(mc.field_71439_g) > VisualSettings.distance * VisualSettings.distance) return;
		ClassArt.Pair pair = ClassLooks.get(entity, PoseHooks.clock());
		CombatMotion.Track track = PoseHooks.track(entity);
		// Nothing to draw without an active class pair and a running strike.
		if (!pair.active() || track == null) return;
		// The partial-tick fraction is clamped to 0..1 before being added to the clock, so a stale
		// or future life value cannot push progress by more than one tick.
		float alpha = 0.4f * CombatMotion.envelope(track.progress(PoseHooks.clock()
				+ Math.max(0, Math.min(1, life - entity.field_70173_aa))));
		if (alpha < 0.01f) return; // faded out
		// The primary hand carries the pair.
		boolean rightSide = entity.func_184591_cq() == EnumHandSide.RIGHT;
		// The scope is closed even if drawing throws, so the glow blending never leaks into later
		// draws.
		try (RenderScope scope = new RenderScope()) {
			// Glow blending for the class art.
			RenderScope.glow();
			// The matrix push is popped in the finally below, so a failed draw cannot leave the
			// arm transform on the stack.
			GlStateManager.func_179094_E();
			try {
				ModelRenderer arm = rightSide ? biped.field_178723_h : biped.field_178724_i;
				// Fixed offset from the arm's pivot, so the pair follows the arm.
				arm.func_78794_c(widthScale);
				GlStateManager.func_179137_b(0.0D, 0.58D, -0.12D);
				// Advanced primary classes draw the pair slightly larger: 0.16 becomes 0.185.
				ClassGeometry.drawPair(pair, 0.16D + (pair.primary.advanced ? 0.025D : 0.0D), alpha);
			} finally {
				GlStateManager.func_179121_F();
			}
		}
	}
}
