/*
 * Computes arm angles for a weapon's pose and writes them onto a ModelBiped. It reads the weapon's
 * profile from ExoServices, keyed by the entity's func_184614_ca stack. Its "motion" flag switches
 * the pose on, its "pose" string picks a branch and its "hands" value decides whether the second
 * arm is touched. Arms are mirrored by main-hand side, so the same table serves left- and
 * right-handed entities. The method returns false without writing anything when there is no
 * service, no enabled profile, blocking, active physical motion or an unknown pose, so the caller
 * can fall back to other posing.
 */
package br.zenratra.animation;

import br.exoapi.ExoServices;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.model.ModelPlayer;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumHandSide;

/**
 * Poses de armamentos vindas do perfil da arma (ExoServices): a flag "motion" liga a
 * pose e a chave "pose" escolhe os angulos dos bracos de qualquer ModelBiped.
 */
public final class ArmamentMotion {
    /** Aplica a pose da arma nos bracos; retorna false quando nao ha pose a aplicar. */
    public static boolean apply(final ModelBiped model, final EntityLivingBase entity, final float partialTicks) {
        // With no weapon service registered there is no profile to read, so the model is left
        // untouched.
        if (ExoServices.weapons() == null) return false;

        final NBTTagCompound weapon = ExoServices.weapons().profile(entity.func_184614_ca());
        if (weapon.func_82582_d() || !weapon.func_74767_n("motion")) return false;

        final String pose = weapon.func_74779_i("pose");
        final boolean blocking = entity.func_184585_cz();
        // Blocking and an active PhysicalMotion both take priority over the weapon pose, and the
        // arms stay as other code set them.
        if (blocking || PhysicalMotion.active(entity.func_145782_y(), PoseHooks.clock()))
            return false;

        final boolean right = entity.func_184591_cq() == EnumHandSide.RIGHT;
        final ModelRenderer primary = right ? model.field_178723_h : model.field_178724_i;
        final ModelRenderer secondary = right ? model.field_178724_i : model.field_178723_h;
        // +1 for right-handers and -1 for left-handers; every yaw and roll is multiplied by it, so
        // a left-handed pose is the mirror image.
        final float direction = right ? 1F : -1F;

        final float elapsed = entity.func_70678_g(Math.max(0F, Math.min(1F, partialTicks - entity.field_70173_aa)));
        // Maps the 0..1 progress to a hump: 0 at both ends and 1 at the midpoint. For example,
        // elapsed 0.5 gives swing 1, so "heavy" pitches the main arm to -0.80 - 1.50 = -2.30.
        final float swing = (float) Math.sin(elapsed * Math.PI);
        // Small wobble of at most 0.012 radians; only the "focus" pose uses it.
        final float idle = (float) Math.sin(partialTicks * 0.08) * 0.012F;

        // Defaults for poses that leave a value unset. For example, "wand" keeps mainRoll 0.05 *
        // direction and the default off-hand angles.
        float mainPitch = -0.35F;
        float mainYaw = -0.1F * direction;
        float mainRoll = 0.05F * direction;
        float offPitch = -0.25F;
        float offYaw = 0.05F * direction;
        float offRoll = 0F;

        switch (pose) {
        case "reverse":
            mainPitch = -0.55F - swing * 0.90F;
            mainYaw = 0.22F * direction;
            mainRoll = -0.20F * direction;
            break;
        case "dual":
            mainPitch = -0.65F - swing * 0.80F;
            offPitch = -0.70F - (1F - swing) * 0.15F;
            mainYaw = 0.18F * direction;
            offYaw = -0.18F * direction;
            break;
        case "heavy":
            mainPitch = -0.80F - swing * 1.50F;
            offPitch = -0.85F - swing * 1.00F;
            offYaw = 0.40F * direction;
            break;
        case "draw":
            mainPitch = -0.65F - swing * 1.00F;
            mainRoll = -0.20F * direction;
            offPitch = -0.40F;
            break;
        case "thrust":
        case "pole":
        case "staff":
            mainPitch = -1.00F - swing * 0.45F;
            offPitch = -0.85F - swing * 0.25F;
            mainYaw = -0.30F * direction;
            offYaw = 0.45F * direction;
            break;
        case "reap":
            mainPitch = -0.85F - swing * 0.75F;
            mainYaw = -0.40F * direction;
            offPitch = -0.80F;
            offYaw = 0.45F * direction;
            break;
        case "focus":
            mainPitch = -0.80F + idle;
            offPitch = -0.65F;
            offYaw = 0.25F * direction;
            break;
        case "wand":
            mainPitch = -0.85F - swing * 0.30F;
            mainYaw = -0.10F * direction;
            break;
        case "fists":
            mainPitch = -1.25F - swing * 0.50F;
            offPitch = -1.15F + swing * 0.25F;
            mainYaw = -0.25F * direction;
            offYaw = 0.25F * direction;
            break;
        case "crush":
            mainPitch = -0.60F - swing * 1.50F;
            break;
        case "bow":
            // -1.5708 is about -pi/2, which raises the arm level, and the head's pitch and yaw are
            // added so the arm follows where the head points.
            mainPitch = -1.5708F + model.field_78116_c.field_78795_f;
            mainYaw = model.field_78116_c.field_78796_g;
            mainRoll = 0F;
            offPitch = -1.20F + model.field_78116_c.field_78795_f;
            offYaw = model.field_78116_c.field_78796_g + direction * 0.50F;
            break;
        case "gun":
        case "crossbow":
            mainPitch = -1.25F + model.field_78116_c.field_78795_f;
            mainYaw = model.field_78116_c.field_78796_g;
            mainRoll = 0F;
            offPitch = weapon.func_74762_e("hands") == 2
                    ? -1.05F + model.field_78116_c.field_78795_f
                    : -0.30F;
            offYaw = model.field_78116_c.field_78796_g + direction * 0.55F;
            break;
        // An unknown or empty pose string returns false before any arm is written.
        default: return false;
        }

        // The main arm always gets the pose, even for one-handed weapons.
        primary.field_78795_f = mainPitch;
        primary.field_78796_g = mainYaw;
        primary.field_78808_h = mainRoll;
        // The second arm is written only when "hands" is exactly 2. With any other value the
        // off-hand values computed above are discarded and that arm keeps its previous angles.
        if (weapon.func_74762_e("hands") == 2) {
            secondary.field_78795_f = offPitch;
            secondary.field_78796_g = offYaw;
            secondary.field_78808_h = offRoll;
        }
        // This runs after the arm angles are written. Each arm is then passed with a paired
        // ModelPlayer part to func_178685_a, so that part matches the new angles.
        if (model instanceof ModelPlayer) {
            final ModelPlayer player = (ModelPlayer) model;
            ModelBase.func_178685_a(player.field_178723_h, player.field_178732_b);
            ModelBase.func_178685_a(player.field_178724_i, player.field_178734_a);
        }
        return true;
    }
}
