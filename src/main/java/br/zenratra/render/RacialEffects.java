/*
 * Draws the emitter effect named by a race's art data. It is anchored to the model's body part at
 * a fixed 0.0625 scale rather than at the layer's scale argument. The emitter string picks one
 * branch, and an unknown string, or rune below tier 3, draws nothing. Everything runs in one
 * RenderScope with the glow blend and one outer GlStateManager pair, so translations made directly
 * in the single-shape branches are undone at the end. The branches read art.colors at index 1 or
 * 2, so the array must hold at least three entries.
 */
package br.zenratra.render;

import br.zenratra.CoreMirror;
import br.zenratra.RaceArtLook;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.renderer.GlStateManager;

public final class RacialEffects {
    private RacialEffects() {
    }

    public static void draw(ModelBiped model, CoreMirror.Race race, float age) {
        RaceArtLook art = race.art;
        // A null art returns before a scope is opened, so GL state is left untouched.
        if (art == null) {
            return;
        }
        try (RenderScope scope = new RenderScope()) {
            RenderScope.glow();
            GlStateManager.func_179094_E();
            try {
                model.field_78115_e.func_78794_c(0.0625F);
                if (art.emitter.equals("steam")) {
                    for (int side = -1; side <= 1; side += 2) {
                        for (int vent = 0; vent < 2; vent++) {
                            // Two vents per side are half a cycle apart. rise loops from 0 to 1
                            // about every 59 age units (1 / 0.017), which moves each puff toward
                            // negative y while it grows and fades.
                            double rise = (age * 0.017 + vent * 0.5) % 1.0;
                            GlStateManager.func_179094_E();
                            try {
                                GlStateManager.func_179137_b(side * 0.125, -0.22 - rise * 0.2, 0.39);
                                GlStateManager.func_179114_b(90.0F, 1.0F, 0.0F, 0.0F);
                                Geometry.ring(0.012 + rise * 0.035, 0.008, 0.0, 0xCCD7DE, (float) ((1.0 - rise) * 0.25), 12);
                            } finally {
                                GlStateManager.func_179121_F();
                            }
                        }
                    }
                } else if (art.emitter.equals("foxfire")) {
                    // The wisp count is tailCount clamped to 1..3, so 0 tails still give one wisp
                    // and 9 tails give three. The wisps sit evenly spaced on a circle that turns
                    // with age.
                    int wisps = Math.min(3, Math.max(1, art.tailCount));
                    for (int wisp = 0; wisp < wisps; wisp++) {
                        double angle = age * 0.015 + wisp * Math.PI * 2.0 / wisps;
                        GlStateManager.func_179094_E();
                        try {
                            GlStateManager.func_179137_b(Math.cos(angle) * 0.35, 0.6, 0.42 + Math.sin(angle) * 0.16);
                            Geometry.ring(0.025, 0.012, 0.0, art.colors[2], 0.4F, 12);
                        } finally {
                            GlStateManager.func_179121_F();
                        }
                    }
                } else if (art.emitter.equals("eclipse")) {
                    GlStateManager.func_179137_b(0.0, -0.1, 0.36);
                    GlStateManager.func_179114_b(90.0F, 1.0F, 0.0F, 0.0F);
                    Geometry.ring(0.22, 0.012, 0.0, art.colors[1], 0.22F, 32);
                    Geometry.ring(0.16, 0.009, 0.005, art.colors[2], 0.25F, 24);
                } else if (art.emitter.equals("spark")) {
                    GlStateManager.func_179137_b(0.0, 0.27, -0.23);
                    GlStateManager.func_179114_b(90.0F, 1.0F, 0.0F, 0.0F);
                    GlStateManager.func_179114_b(age * 1.3F, 0.0F, 1.0F, 0.0F);
                    Geometry.rune(0.085, 0.005, art.colors[2], 0.3F, 4L);
                } else if (art.emitter.equals("breath")) {
                    // Breath shows for the first 18 of every 60 age units, and t runs from 0 to 1
                    // across that window: age 69 gives 9 / 18 = 0.5.
                    if (age % 60.0F < 18.0F) {
                        double t = (age % 60.0F) / 18.0;
                        GlStateManager.func_179137_b(0.0, -0.18, -0.35 - t * 0.18);
                        GlStateManager.func_179114_b(90.0F, 1.0F, 0.0F, 0.0F);
                        Geometry.ring(0.008 + t * 0.035, 0.008, 0.0, 0xDCE8ED, (float) ((1.0 - t) * 0.2), 12);
                    }
                } else if (art.emitter.equals("rune") && race.tier >= 3) {
                    GlStateManager.func_179137_b(0.0, 0.27, -0.22);
                    GlStateManager.func_179114_b(90.0F, 1.0F, 0.0F, 0.0F);
                    Geometry.rune(0.1, 0.004, art.colors[2], 0.2F, art.id.hashCode());
                }
            } finally {
                GlStateManager.func_179121_F();
            }
        }
    }
}
