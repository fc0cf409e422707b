package net.minecraftforge.client.event;

import net.minecraftforge.fml.common.eventhandler.Event;

/** Stand-in for Forge's event after the world is drawn. */
public class RenderWorldLastEvent extends Event {
    /**
     * No RenderGlobal context, unlike Forge's event.
     */
    private final float partialTicks;

    public RenderWorldLastEvent(float partialTicks) { this.partialTicks = partialTicks; }

    public float getPartialTicks() { return partialTicks; }
}
