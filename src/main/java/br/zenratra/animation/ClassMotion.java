/*
 * Turns a class profile into motion changes, acting only while profile is non-null and
 * VisualSettings.classMotion is on. angles takes CombatMotion's base attack angles and shifts
 * them. For strike poses the shift is scaled by profile lift and sweep along a sine of power; CAST
 * either overrides them per style or shifts them by lift and sweep. idle writes arm rotations
 * directly onto a ModelBiped while the entity stands still holding something, with a slow sine
 * bob.
 */
package br.zenratra.animation;

import br.zenratra.ClassArt;
import br.zenratra.VisualSettings;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.EnumHandSide;

/** Sutilezas de movimento conforme o estilo da classe. */
public final class ClassMotion {
    /** Ajusta os angulos do golpe conforme o estilo da classe. */
    public static float[] angles(final CombatMotion.Pose pose, final float power, final boolean right,
                                 final ClassArt.Profile profile) {
        // The array CombatMotion returns is changed in place and returned. CombatAnimator reads
        // indices 0, 1 and 2 as rotations about the X, Y and Z axes, while indices 3 and 4 are
        // adjusted here but not read there.
        final float[] base = CombatMotion.angles(pose, power, right);
        // When there is no profile or the setting is off, the unmodified base angles are returned.
        if (profile == null || !VisualSettings.classMotion) return base;
        final float side = right ? 1F : -1F;
        // Power is clamped to 0..1, and NaN or infinite values become 0, before the sine. So p is
        // 0 at the start and end of a strike and 1 at power 0.5.
        final float p = (float) Math.sin(Math.PI * Math.max(0F, Math.min(1F,
                Float.isFinite(power) ? power : 0F)));
        if (pose == CombatMotion.Pose.CUT || pose == CombatMotion.Pose.VERTICAL
                || pose == CombatMotion.Pose.THRUST) {
            base[0] -= profile.lift * p;
            // Scales index 1 rather than adding to it. Sweep 0.1 gives a factor of 0.80, and sweep
            // 0.30 leaves the value unchanged.
            base[1] *= 0.70F + profile.sweep;
            base[2] += side * profile.sweep * p * 0.32F;
            // The extra pull on index 3 depends on style: 0.60 for "breaker", 0.35 for
            // "spellblade" and 0.12 for all others. At p = 1, "breaker" lowers base[3] by 0.60.
            base[3] -= (profile.style.equals("breaker") ? 0.60F
                    : profile.style.equals("spellblade") ? 0.35F : 0.12F) * p;
        } else if (pose == CombatMotion.Pose.CAST) {
            // Named styles replace the base values with fixed ones, so their cast pose does not
            // vary with power. Only the default branch shifts the base angles, by lift and sweep.
            switch (profile.style) {
            case "duelist":
            case "shadow":
                base[0] = -1.05F;
                base[1] = side * -0.65F;
                base[3] = -0.45F;
                break;
            case "marksman":
                base[0] = -1.50F;
                base[1] = side * -0.90F;
                base[3] = -1.45F;
                base[4] = side * 0.70F;
                break;
            case "gunner":
                base[0] = -1.45F;
                base[1] = side * -0.15F;
                base[3] = -1.20F;
                base[4] = side * 0.40F;
                break;
            case "bulwark":
                base[0] = -0.95F - profile.lift;
                base[3] = -1.05F;
                base[4] = side * 0.50F;
                break;
            case "devotee":
                base[0] = base[3] = -1.25F - profile.lift;
                base[1] = side * -0.55F;
                base[4] = side * 0.55F;
                break;
            case "invoker":
                base[0] = -1.65F - profile.lift;
                base[1] = side * -0.45F;
                base[3] = -0.65F;
                base[4] = side * 0.20F;
                break;
            case "breaker":
                base[0] = -0.95F - profile.lift;
                base[3] = -1.05F;
                base[4] = side * 0.50F;
                break;
            default:
                base[0] -= profile.lift;
                base[1] -= side * profile.sweep;
                base[3] -= profile.lift * 0.50F;
                break;
            }
        } else {
            // For poses other than CUT, VERTICAL, THRUST and CAST, only a light shift is applied:
            // half the lift on indices 0 and 3, and 12% of the sweep on index 2.
            base[0] -= profile.lift * 0.50F;
            base[2] += side * profile.sweep * 0.12F;
            base[3] -= profile.lift * 0.50F;
        }
        return base;
    }

    /** Postura ociosa: so rotacao, nunca translacao. */
    public static void idle(final ModelBiped model, final EntityLivingBase entity,
                            final ClassArt.Profile profile, final float ticks) {
        // Returns without writing in several cases: any of these entity states is set, the
        // horizontal speed squared is over 0.003 (about 0.055 per tick), or the func_184614_ca
        // stack tests empty.
        if (profile == null || !VisualSettings.classMotion || entity.func_70093_af() || entity.func_70051_ag()
                || entity.func_184218_aH() || entity.field_82175_bq || entity.func_184587_cr()
                || entity.field_70159_w * entity.field_70159_w + entity.field_70179_y * entity.field_70179_y > 0.003D
                || entity.func_184614_ca().func_190926_b()) return;
        final boolean right = entity.func_184591_cq() == EnumHandSide.RIGHT;
        final ModelRenderer primary = right ? model.field_178723_h : model.field_178724_i;
        final ModelRenderer off = right ? model.field_178724_i : model.field_178723_h;
        final float side = right ? 1F : -1F;
        // The bob swings by 0.025 radians, with a period of about 2 * pi / 0.075 ≈ 84 ticks. Pairs
        // such as bulwark subtract it on the off arm, so the two arms move in opposite directions.
        final float bob = (float) Math.sin(ticks * 0.075) * 0.025F;
        switch (profile.style) {
        case "duelist":
        case "shadow":
            primary.field_78795_f = -0.65F + bob;
            primary.field_78796_g = side * -0.50F;
            off.field_78795_f = -0.10F;
            break;
        case "marksman":
        case "gunner":
            primary.field_78795_f = -0.42F + bob;
            off.field_78795_f = -0.30F;
            break;
        case "bulwark":
            primary.field_78795_f = -0.50F + bob;
            off.field_78795_f = -0.65F - bob;
            break;
        case "devotee":
        case "arcanist":
            primary.field_78795_f = -0.38F + bob;
            off.field_78795_f = -0.38F - bob;
            primary.field_78808_h = side * 0.13F;
            off.field_78808_h = -side * 0.13F;
            break;
        case "invoker":
            primary.field_78795_f = -0.45F + bob;
            off.field_78795_f = -0.18F;
            break;
        case "spellblade":
            primary.field_78795_f = -0.55F + bob;
            off.field_78795_f = -0.42F - bob;
            break;
        case "breaker":
            primary.field_78795_f = -0.80F + bob;
            primary.field_78808_h = side * -0.14F;
            off.field_78795_f = -0.25F;
            break;
        // Styles not listed only get a slight bob on the main arm's pitch.
        default: primary.field_78795_f = -0.15F + bob;
        }
    }
}
