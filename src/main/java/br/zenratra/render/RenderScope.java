/*
 * Saves GL state and applies the effect setup when created, and restores the saved state on close.
 * glow swaps in a different blend function in between.
 */
package br.zenratra.render;

import net.minecraft.client.renderer.GlStateManager;

public final class RenderScope implements AutoCloseable {
    private final RenderState state = new RenderState();

    public RenderScope() {
        state.effect();
    }

    public static void glow() {
        GlStateManager.func_179120_a(770, 1, 1, 0);
    }

    @Override
    public void close() {
        state.close();
    }
}
