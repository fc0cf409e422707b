/*
 * Poses the arms of living entities in third person from a shared tick clock. tick advances the
 * clock and expires CombatMotion, PhysicalMotion and ClassLooks state. apply lets armament and
 * weapon motion act first, then picks a pose from a physical guard, a combat track or vanilla
 * blocking and swinging, and blends the target angles into the arms. Each path past the settings
 * check ends by copying arm angles onto the player sleeve layers so the sleeves match the arms.
 */
package br.zenratra.animation;

import br.zenratra.ClassArt;
import br.zenratra.ClassLooks;
import br.zenratra.VisualSettings;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.model.ModelPlayer;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemSword;
import net.minecraft.item.ItemTool;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumHandSide;

/** Static entry points that pose biped arms for combat animations. */
public final class PoseHooks {
    public static final int VERSION = 1;
    public static final CombatMotion MOTION = new CombatMotion();
    /**
     * Last tick passed to tick; every clock-based lookup here reads it, and clear resets it to 0.
     */
    private static int clock;
    public static int clock() { return clock; }
    public static void tick(int now) { clock = now; MOTION.expire(now); PhysicalMotion.tick(now); ClassLooks.tick(now); }
    public static void clear() { clock = 0; MOTION.clear(); PhysicalMotion.clear(); ClassLooks.clear(); }
    public static CombatMotion.Track track(EntityLivingBase entity) {
        // A live physical guard wins over the CombatMotion track for the same entity id.
        CombatMotion.Track physical = PhysicalMotion.track(entity.func_145782_y(), clock); return physical != null ? physical : MOTION.get(entity.func_145782_y(), clock);
    }
    /** Pose derived from vanilla state: blocking, or swinging a sword or tool. */
    public static CombatMotion.Pose nativePose(EntityLivingBase entity) {
        if (entity.func_184585_cz()) return CombatMotion.Pose.SHIELD_GUARD;
        // Blocking wins; otherwise only a swing in progress with a sword or tool in the main hand
        // gives CUT, and anything else gives null.
        return !entity.field_82175_bq || !(entity.func_184614_ca().func_77973_b() instanceof ItemSword || entity.func_184614_ca().func_77973_b() instanceof ItemTool) ? null : CombatMotion.Pose.CUT;
    }
    public static void apply(ModelBiped model, Entity raw, float partial) {
        if (!VisualSettings.enabled || !VisualSettings.combatAnimations || !(raw instanceof EntityLivingBase) || raw.func_82150_aj()) return;
        EntityLivingBase entity = (EntityLivingBase)raw;
        boolean armamentHandled = ArmamentMotion.apply(model, entity, partial);
        WeaponMotion.apply(model, entity, partial);
        // Held weapons are posed by WeaponMotion. Class idle runs only when armament motion did
        // nothing and there is no charge or recoil, and this path then ends without a combat pose.
        if (WeaponMotion.weapon(entity.func_184614_ca())) {
            if (!armamentHandled && WeaponMotion.charge(entity) == 0f && WeaponMotion.recoil(entity.func_145782_y(), clock) == 0f) ClassMotion.idle(model, entity, ClassLooks.get(entity, clock).primary, partial);
            if (model instanceof ModelPlayer) { ModelPlayer player = (ModelPlayer)model; ModelBase.func_178685_a(player.field_178723_h, player.field_178732_b); ModelBase.func_178685_a(player.field_178724_i, player.field_178734_a); }
            return;
        }
        CombatMotion.Track track = track(entity); CombatMotion.Pose nativePose = track == null ? nativePose(entity) : track.pose;
        // With no pose at all, class idle runs unless armament motion already handled the arms,
        // the sleeves are copied, and apply ends.
        ClassArt.Profile classProfile = ClassLooks.get(entity, clock).primary; if (nativePose == null) { if (!armamentHandled) ClassMotion.idle(model, entity, classProfile, partial); if (model instanceof ModelPlayer) { ModelPlayer player = (ModelPlayer)model; ModelBase.func_178685_a(player.field_178723_h, player.field_178732_b); ModelBase.func_178685_a(player.field_178724_i, player.field_178734_a); } return; }
        // progress is clamped to [0,1] and serves as both the swing-progress argument and a
        // sub-tick offset on the clock. Vanilla blocking fixes p at 0.45, vanilla swinging uses
        // swing progress, and a track uses its own progress.
        float progress = Math.max(0f, Math.min(1f, partial - entity.field_70173_aa)); float p = track == null ? (entity.func_184585_cz() ? .45f : entity.func_70678_g(progress)) : track.progress(clock + progress);
        // Vanilla blocking applies at full weight; otherwise the envelope fades the pose in and
        // out, e.g. p 0.9 gives about 0.42. An active physical guard holds the middle of the pose
        // at full weight whatever the track says.
        float weight = track == null && entity.func_184585_cz() ? 1f : CombatMotion.envelope(p); if (PhysicalMotion.active(entity.func_145782_y(), clock)) { p = .45f; weight = 1f; }
        boolean right = entity.func_184591_cq() == EnumHandSide.RIGHT; float[] a = ClassMotion.angles(nativePose, p, right, classProfile);
        // active is the main-hand arm: the right arm for right-handed entities and the left arm
        // otherwise.
        ModelRenderer active = right ? model.field_178723_h : model.field_178724_i, passive = right ? model.field_178724_i : model.field_178723_h;
        // Blocking with the main hand: swap the main- and off-arm poses, mirroring yaw and roll.
        if (nativePose == CombatMotion.Pose.SHIELD_GUARD && entity.func_184585_cz() && entity.func_184600_cs() == EnumHand.MAIN_HAND) { float mainPitch=a[0], mainYaw=a[1], mainRoll=a[2]; a[0]=a[3]; a[1]=-a[4]; a[2]=-a[5]; a[3]=mainPitch; a[4]=-mainYaw; a[5]=-mainRoll; }
        blend(active, a[0], a[1], a[2], weight); blend(passive, a[3], a[4], a[5], weight);
        // For CUT, armament motion runs again after blending so its adjustments sit on top of the
        // cut pose.
        if (nativePose == CombatMotion.Pose.CUT) ArmamentMotion.apply(model, entity, partial);
        if (model instanceof ModelPlayer) { ModelPlayer player = (ModelPlayer)model; ModelBase.func_178685_a(player.field_178723_h, player.field_178732_b); ModelBase.func_178685_a(player.field_178724_i, player.field_178734_a); }
    }
    /**
     * Linear blend on each axis: weight 0 keeps the current angle and weight 1 replaces it; moving
     * from 0 toward -1.5 at weight 0.5 gives -0.75.
     */
    private static void blend(ModelRenderer arm, float pitch, float yaw, float roll, float weight) { arm.field_78795_f += (pitch - arm.field_78795_f)*weight; arm.field_78796_g += (yaw - arm.field_78796_g)*weight; arm.field_78808_h += (roll - arm.field_78808_h)*weight; }
}
