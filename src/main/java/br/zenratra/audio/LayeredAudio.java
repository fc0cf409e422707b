/*
 * Turns effect keys into sound names in the "zenratra" namespace and plays them at a world
 * position. Calls share a limit of two per 100 ms window. Most keys also get a quieter,
 * low-pitched vanilla layer on top. Guard, mirror, channel and summon keys play the custom sound
 * alone.
 */
package br.zenratra.audio;

import br.zenratra.VisualSettings;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.ISound;
import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.init.SoundEvents;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.Vec3d;

public final class LayeredAudio {
    private static long window;

    private static int used;

    /**
     * Checks run in order and the first match wins, so any unlisted key ending in "_IMPACT" (such
     * as "FIRE_IMPACT") maps to spell_impact and anything else falls back to energy_impact; key
     * must not be null.
     */
    public static String sound(String key) {
        if (key.equals("BLINK") || key.equals("PULL") || key.equals("VOID")) {
            return "void_pulse";
        } else if (key.equals("METEOR") || key.equals("FISSURE")) {
            return "astral_rupture";
        } else if (key.equals("LEAP") || key.equals("DASH")) {
            return "wind_break";
        } else if (key.equals("SLASH")) {
            return "blade_requiem";
        } else if (key.equals("BLADE_VERTICAL")) {
            return "blade_vertical";
        } else if (key.equals("BLADE_ECHO")) {
            return "blade_echo";
        } else if (key.equals("BLOCK_SHIELD") || key.equals("PARRY_SHIELD")) {
            return "guard_shield";
        } else if (key.equals("BLOCK_SWORD") || key.equals("PARRY_SWORD")) {
            return "guard_sword";
        } else if (key.equals("BLOCK_HAND") || key.equals("PARRY_HAND")) {
            return "guard_hands";
        } else if (key.equals("REFLECT") || key.equals("REFRACT") || key.equals("SHIELD")) {
            return "arcane_mirror";
        } else if (key.equals("SUMMON")) {
            return "summon_call";
        } else if (key.equals("CHANNEL")) {
            return "spell_charge";
        } else if (key.endsWith("_IMPACT")) {
            return "spell_impact";
        } else {
            return "energy_impact";
        }
    }

    public static void play(String key, Vec3d pos) {
        if (!VisualSettings.audio) {
            return;
        }
        long bucket = System.nanoTime() / 100_000_000L;
        if (bucket != window) {
            window = bucket;
            used = 0;
        }
        // The counter is bumped before the distance test, so out-of-range calls still use up the
        // window's two slots.
        if (used++ >= 2) {
            return;
        }
        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft.field_71439_g == null || minecraft.field_71439_g
                .func_70092_e(pos.field_72450_a, pos.field_72448_b, pos.field_72449_c) > VisualSettings.distance
                * VisualSettings.distance) {
            return;
        }
        // These are the same keys that map to void_pulse, and they pick the darker vanilla layer.
        boolean dark = key.equals("BLINK") || key.equals("PULL") || key.equals("VOID");
        String soundName = sound(key);
        minecraft.func_147118_V().func_147682_a(new PositionedSoundRecord(new ResourceLocation("zenratra", soundName),
                SoundCategory.PLAYERS, VisualSettings.volume, 1.0F, false, 0, ISound.AttenuationType.LINEAR,
                (float) pos.field_72450_a, (float) pos.field_72448_b, (float) pos.field_72449_c));
        // Guard, parry, mirror, channel and summon keys stop after the single custom sound.
        if (key.startsWith("BLOCK_") || key.startsWith("PARRY_") || key.equals("REFLECT") || key.equals("REFRACT")
                || key.equals("SHIELD") || key.equals("CHANNEL") || key.equals("SUMMON")) {
            return;
        }
        // The second layer plays at 28% of the volume with pitch 0.62 at the same position.
        SoundEvent event = dark ? SoundEvents.field_187534_aX : SoundEvents.field_187730_dW;
        minecraft.func_147118_V()
                .func_147682_a(new PositionedSoundRecord(event, SoundCategory.PLAYERS, VisualSettings.volume * 0.28F,
                        0.62F, (float) pos.field_72450_a, (float) pos.field_72448_b, (float) pos.field_72449_c));
    }
}
