/*
 * Tracks per-entity weapon charge and shot timing from skill cues, and bends a biped model's arms
 * into an aiming pose while an "exoarsenal" weapon is held. accept fills two insertion-ordered
 * maps keyed by entity id. charges holds a start tick and a duration, and shots holds the tick of
 * the last cast. charge and recoil read these maps against PoseHooks.clock() and drop entries once
 * they run out. apply combines both values each render and rewrites arm rotations relative to the
 * head only when either value is nonzero; clear empties both maps.
 */
package br.zenratra.animation;

import br.zenratra.ClassArt;
import br.zenratra.ClassLooks;
import br.zenratra.SkillCue;
import br.zenratra.VisualSettings;

import java.util.LinkedHashMap;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.model.ModelPlayer;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHandSide;

public final class WeaponMotion {
    /**
     * Entity id to the clock tick of its last "cast" cue, capped at 64 entries by dropping the
     * oldest inserted key.
     */
    private static final LinkedHashMap<Integer, Integer> shots = new LinkedHashMap<>();

    /**
     * Entity id to {start tick, duration in ticks}; the duration is at least 1, so the division in
     * charge never hits zero.
     */
    private static final LinkedHashMap<Integer, int[]> charges = new LinkedHashMap<>();

    /**
     * Matches only when func_190926_b() is false and the registry namespace is "exoarsenal", with
     * a path containing "pistol" or "rifle" or equal to "arcane_bow" or "runic_crossbow"; for
     * example, "exoarsenal:long_rifle" matches.
     */
    public static boolean weapon(ItemStack stack) {
        return !stack.func_190926_b() && stack.func_77973_b().getRegistryName() != null
                && stack.func_77973_b().getRegistryName().func_110624_b().equals("exoarsenal")
                && (stack.func_77973_b().getRegistryName().func_110623_a().contains("pistol")
                || stack.func_77973_b().getRegistryName().func_110623_a().contains("rifle")
                || stack.func_77973_b().getRegistryName().func_110623_a().equals("arcane_bow")
                || stack.func_77973_b().getRegistryName().func_110623_a().equals("runic_crossbow"));
    }

    public static float charge(EntityLivingBase entity) {
        // The first source divides func_184612_cw by 40 and caps it at 1, so 20 gives 0.5;
        // otherwise the cue-driven entry is used, but only while the stack from func_184614_ca is
        // a weapon.
        if (weapon(entity.func_184607_cu()) && entity.func_184587_cr()) {
            return Math.min(1.0F, entity.func_184612_cw() / 40.0F);
        } else if (!weapon(entity.func_184614_ca())) {
            return 0.0F;
        }
        int[] state = charges.get(entity.func_145782_y());
        if (state == null) {
            return 0.0F;
        }
        int elapsed = PoseHooks.clock() - state[0];
        // The entry is kept 60 ticks past its duration so a held full charge stays at 1 before it
        // is removed: with start 100 and duration 20, clock 110 gives 0.5 and clock 181 drops it.
        if (elapsed > state[1] + 60) {
            charges.remove(entity.func_145782_y());
            return 0.0F;
        }
        // Clamping to [0, 1] turns a negative elapsed time into 0.
        return Math.max(0.0F, Math.min(1.0F, (float) elapsed / state[1]));
    }

    public static void accept(SkillCue cue, int now) {
        if (!cue.weaponShot) {
            return;
        }
        if (cue.phase.equals("prepare") || cue.phase.equals("channel") || cue.phase.equals("ready")) {
            // LinkedHashMap iterates in insertion order, so the first key is the oldest;
            // re-putting an existing key keeps its place and needs no eviction.
            if (charges.size() >= 64 && !charges.containsKey(cue.entity)) {
                charges.remove(charges.keySet().iterator().next());
            }
            // The start is backdated by elapsedTicks so a cue arriving mid-charge lines up: now
            // 200, elapsed 5 and cast 30 give {195, 30}.
            charges.put(cue.entity, new int[]{now - cue.elapsedTicks, Math.max(1, cue.castTicks)});
        }
        // Cast, cancel and release all end the charge, but only cast goes on to record a shot.
        if (cue.phase.equals("cast") || cue.phase.equals("cancel") || cue.phase.equals("release")) {
            charges.remove(cue.entity);
        }
        if (!cue.phase.equals("cast")) {
            return;
        }
        if (shots.size() >= 64) {
            shots.remove(shots.keySet().iterator().next());
        }

        shots.put(cue.entity, now);
    }

    public static void clear() {
        shots.clear();
        charges.clear();
    }

    public static float recoil(int entityId, float partialTick) {
        Integer shot = shots.get(entityId);
        if (shot == null) {
            return 0.0F;
        }
        // Here partialTick is a clock value with a fraction, not 0..1; the kick spans 7 ticks.
        float progress = (partialTick - shot) / 7.0F;
        if (progress < 0.0F || progress >= 1.0F) {
            shots.remove(entityId);
            return 0.0F;
        }
        // The curve is 0 at the shot, rises, then decays to 0; at progress 0.5 it gives 1 × 0.5 =
        // 0.5.
        return (float) Math.sin(Math.PI * progress) * (1.0F - progress);
    }

    public static void apply(ModelBiped model, EntityLivingBase entity, float partialTicks) {
        if (!weapon(entity.func_184614_ca())) {
            return;
        }
        float charge = charge(entity);
        // Adds to the clock a fraction taken from partialTicks minus field_70173_aa, clamped to
        // [0, 1].
        float recoil = recoil(entity.func_145782_y(),
                PoseHooks.clock() + Math.max(0.0F, Math.min(1.0F, partialTicks - entity.field_70173_aa)));
        // Returning early leaves the model's existing pose untouched when the weapon is idle.
        if (charge == 0.0F && recoil == 0.0F) {
            return;
        }
        boolean right = entity.func_184591_cq() == EnumHandSide.RIGHT;
        ModelRenderer mainArm = right ? model.field_178723_h : model.field_178724_i;
        ModelRenderer otherArm = right ? model.field_178724_i : model.field_178723_h;
        ClassArt.Profile profile = VisualSettings.classMotion
                ? ClassLooks.get(entity, PoseHooks.clock()).primary
                : null;
        // With class motion enabled, a profile weight of 0.8 gives 0.80 + 0.20 = 1.0, the same as
        // having no profile.
        float scale = profile == null ? 1.0F : 0.80F + profile.weight * 0.25F;
        // The sway is scaled by charge, so it vanishes when nothing is charging.
        float sway = (float) Math.sin(partialTicks * 0.7F) * charge * 0.025F;
        boolean bow = entity.func_184614_ca().func_77973_b().getRegistryName().func_110623_a().equals("arcane_bow");
        // Pitch follows the head: a bow lifts the arm to -1.5708, other weapons to -1.25, and
        // subtracting recoil raises it further.
        mainArm.field_78795_f = (bow ? -1.5708F + model.field_78116_c.field_78795_f
                : -1.25F + model.field_78116_c.field_78795_f) - recoil * 0.20F * scale + sway;
        mainArm.field_78796_g = model.field_78116_c.field_78796_g
                + (bow ? (right ? -0.10F : 0.10F) : 0.0F);
        mainArm.field_78808_h = 0.0F;
        // The supporting arm sits at -1.05 for non-bows and is yawed 0.5 or 0.55 toward the main
        // arm; the profile's lift raises it more.
        otherArm.field_78795_f = (bow ? -1.5708F + model.field_78116_c.field_78795_f
                : -1.05F + model.field_78116_c.field_78795_f)
                - (profile == null ? 0.0F : profile.lift);
        otherArm.field_78796_g = model.field_78116_c.field_78796_g
                + (bow ? (right ? 0.5F : -0.5F) : (right ? 0.55F : -0.55F));
        // This runs after every arm rotation is set, pairing each arm with field_178732_b or
        // field_178734_a through func_178685_a.
        if (model instanceof ModelPlayer) {
            ModelPlayer player = (ModelPlayer) model;
            ModelBase.func_178685_a(player.field_178723_h, player.field_178732_b);
            ModelBase.func_178685_a(player.field_178724_i, player.field_178734_a);
        }
    }
}
