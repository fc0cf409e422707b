package net.minecraftforge.client.event;

import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.fml.common.eventhandler.Event;

/** Stand-in for Forge's player render events. */
public class RenderPlayerEvent extends Event {
    private final EntityPlayer player;
    private final RenderPlayer renderer;
    private final float partialTicks;

    public RenderPlayerEvent(EntityPlayer player, RenderPlayer renderer, float partialTicks) { this.player = player; this.renderer = renderer; this.partialTicks = partialTicks; }

    public EntityPlayer getEntityPlayer() { return player; }

    public RenderPlayer getRenderer() { return renderer; }

    public float getPartialRenderTick() { return partialTicks; }

    public static class Pre extends RenderPlayerEvent {
        public Pre(EntityPlayer player, RenderPlayer renderer, float partialTicks) { super(player, renderer, partialTicks); }

        @Override public boolean isCancelable() { return true; }
    }
}
