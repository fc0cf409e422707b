package br.zenratra.animation;

import net.minecraft.client.model.ModelPlayer;
import net.minecraft.entity.Entity;

/** ModelPlayer vanilla com as poses de combate aplicadas depois dos angulos nativos. */
public final class AnimatedPlayer extends ModelPlayer {
    /** The slim flag keeps the arm width of the model being replaced. */
    public AnimatedPlayer(final boolean slim) {
        // The body is not inflated. Only the slim flag is passed through.
        super(0F, slim);
    }

    @Override
    public void func_78087_a(final float limbSwing, final float limbSwingAmount, final float ageInTicks,
                             final float netHeadYaw, final float headPitch, final float scaleFactor, final Entity entity) {
        // Same order and same ageInTicks as AnimatedArmor, so the body and the armor over it take
        // identical angles.
        super.func_78087_a(limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scaleFactor, entity);
        PoseHooks.apply(this, entity, ageInTicks);
    }
}
