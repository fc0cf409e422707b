package net.minecraftforge.client.event;

import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraftforge.fml.common.eventhandler.Event;

/** Stand-in for Forge's player render events. */
public class RenderPlayerEvent extends Event {
    private final RenderPlayer renderer;

    /**
     * Only the renderer is held; Forge's event also carries the player and render position.
     */
    public RenderPlayerEvent(RenderPlayer renderer) { this.renderer = renderer; }

    public RenderPlayer getRenderer() { return renderer; }

    public static class Pre extends RenderPlayerEvent {
        public Pre(RenderPlayer renderer) { super(renderer); }

        @Override public boolean isCancelable() { return true; }
    }
}
