/*
 * Armor model that lays PoseHooks' combat pose over the vanilla biped angles whenever rotation
 * angles are set, so worn armor follows the posed body.
 */
package br.zenratra.animation;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.entity.Entity;

/** ModelBiped de armadura que acompanha as poses de combate do jogador. */
public final class AnimatedArmor extends ModelBiped {
    public AnimatedArmor(final float size) {
        super(size);
    }

    @Override
    public void func_78087_a(final float limbSwing, final float limbSwingAmount, final float ageInTicks,
                             final float netHeadYaw, final float headPitch, final float scaleFactor, final Entity entity) {
        super.func_78087_a(limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scaleFactor, entity);
        // Runs after super so the pose replaces the angles super just computed; called first,
        // super would overwrite it.
        PoseHooks.apply(this, entity, ageInTicks);
    }
}
