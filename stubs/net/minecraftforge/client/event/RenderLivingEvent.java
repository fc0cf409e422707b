package net.minecraftforge.client.event;

import net.minecraft.client.renderer.entity.RenderLivingBase;
import net.minecraft.entity.EntityLivingBase;
import net.minecraftforge.fml.common.eventhandler.Event;

/** Stand-in for Forge's living render events. */
public class RenderLivingEvent<T extends EntityLivingBase> extends Event {
    private final T entity;
    private final RenderLivingBase<T> renderer;
    private final float partialTicks;

    public RenderLivingEvent(T entity, RenderLivingBase<T> renderer, float partialTicks) { this.entity = entity; this.renderer = renderer; this.partialTicks = partialTicks; }

    public T getEntity() { return entity; }

    public RenderLivingBase<T> getRenderer() { return renderer; }

    public float getPartialRenderTick() { return partialTicks; }

    public static class Pre<T extends EntityLivingBase> extends RenderLivingEvent<T> {
        public Pre(T entity, RenderLivingBase<T> renderer, float partialTicks) { super(entity, renderer, partialTicks); }

        @Override public boolean isCancelable() { return true; }
    }
}
