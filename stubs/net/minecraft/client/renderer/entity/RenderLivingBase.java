package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.entity.EntityLivingBase;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * Stand-in for the host's living renderer: posts RenderLivingEvent.Pre, renders the main model
 * (which sets its rotation angles first) and then runs each layer. Limb swing is not modelled.
 */
public abstract class RenderLivingBase<T extends EntityLivingBase> extends Render<T> {
    protected ModelBase field_77045_g;
    protected List<LayerRenderer<T>> field_177097_h = new ArrayList<>();

    public RenderLivingBase(RenderManager renderManager, ModelBase model, float shadowSize) {
        super(renderManager);
        field_77045_g = model;
        field_76989_e = shadowSize;
    }

    public ModelBase func_177087_b() { return field_77045_g; }

    @SuppressWarnings("unchecked")
    public <V extends EntityLivingBase, U extends LayerRenderer<V>> boolean func_177094_a(U layer) { return field_177097_h.add((LayerRenderer<T>) layer); }

    @Override
    public void func_76986_a(T entity, double x, double y, double z, float entityYaw, float partialTicks) {
        if (MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(entity, this))) return;
        float age = entity.field_70173_aa + partialTicks;
        float headYaw = entity.field_70177_z - entity.field_70761_aq, pitch = entity.field_70125_A;
        // Limb swing and its amount are always 0 here, and yaw and pitch are not interpolated,
        // unlike the host, which also binds the texture and posts RenderLivingEvent.Post
        // afterwards.
        field_77045_g.func_78088_a(entity, 0F, 0F, age, headYaw, pitch, 0.0625F);
        for (LayerRenderer<T> layer : field_177097_h) layer.func_177141_a(entity, 0F, 0F, partialTicks, age, headYaw, pitch, 0.0625F);
    }
}
