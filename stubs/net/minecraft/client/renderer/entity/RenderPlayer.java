package net.minecraft.client.renderer.entity;

import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.model.ModelPlayer;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.renderer.entity.layers.LayerBipedArmor;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;

/** Stand-in for the host's player renderer: one per skin type, with the armor layer. */
public class RenderPlayer extends RenderLivingBase<AbstractClientPlayer> {
    public RenderPlayer(RenderManager renderManager, boolean slim) {
        super(renderManager, new ModelPlayer(0F, slim), 0.5F);
        func_177094_a(new LayerBipedArmor(this));
    }

    @Override
    public ModelPlayer func_177087_b() { return (ModelPlayer) super.func_177087_b(); }

    @Override
    public void func_76986_a(AbstractClientPlayer player, double x, double y, double z, float entityYaw, float partialTicks) {
        // The event gets only the renderer here, while the host also passes the player, partial
        // ticks and position.
        if (MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(this))) return;
        super.func_76986_a(player, x, y, z, entityYaw, partialTicks);
    }

    /** The first-person right arm: the arm and its sleeve at rest. */
    public void func_177138_b(AbstractClientPlayer player) { arm(func_177087_b().field_178723_h, func_177087_b().field_178732_b); }

    /**
     * Neither arm binds the skin or resets the model's swing and sneak state here, as the host
     * does.
     */
    public void func_177139_c(AbstractClientPlayer player) { arm(func_177087_b().field_178724_i, func_177087_b().field_178734_a); }

    private static void arm(ModelRenderer arm, ModelRenderer wear) {
        arm.field_78795_f = arm.field_78796_g = arm.field_78808_h = 0F;
        arm.func_78785_a(0.0625F);
        wear.field_78795_f = wear.field_78796_g = wear.field_78808_h = 0F;
        wear.func_78785_a(0.0625F);
    }

    @Override
    protected ResourceLocation func_110775_a(AbstractClientPlayer player) { return player.func_110306_p(); }
}
