/*
 * Chooses a racial sound style from a RaceArtLook and plays it near the local player, at most once
 * every 180 ms across all callers. The style is decided by checking branch first, then emitter,
 * then recipe, with "arcane" as the fallback. The pitch varies slightly per branch.
 */
package br.zenratra.audio;

import br.zenratra.RaceArtLook;
import br.zenratra.VisualSettings;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.ISound;
import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.Vec3d;

public final class RacialAudio {
    /**
     * The nanoTime of the last sound that actually played; it starts at 0.
     */
    private static long last;

    private RacialAudio() {
    }

    /**
     * Branch outranks emitter and recipe, so branch "dawn_engine" with emitter "leaf" still gives
     * "precision".
     */
    public static String style(RaceArtLook look) {
        if (look.branch.equals("steam")) {
            return "steam";
        } else if (look.branch.equals("clockwork") || look.branch.equals("dawn_engine")) {
            return "precision";
        } else if (look.branch.equals("automaton") || look.branch.equals("mechanical") || look.branch.equals("runeforged")) {
            return "automaton";
        } else if (look.emitter.equals("leaf")) {
            return "forest";
        } else if (look.emitter.equals("mist")) {
            return "tidal";
        } else if (look.emitter.equals("shadow") || look.emitter.equals("eclipse")) {
            return "umbra";
        } else if (look.emitter.equals("ray") || look.emitter.equals("ember")) {
            return "celestial";
        } else if (look.recipe.equals("fox") || look.recipe.equals("wolf") || look.recipe.equals("bear") || look.recipe.equals("feline")) {
            return "beast";
        } else {
            return "arcane";
        }
    }

    public static void play(RaceArtLook look, Vec3d pos) {
        Minecraft minecraft = Minecraft.func_71410_x();
        if (!VisualSettings.audio || look == null || minecraft.field_71439_g == null || minecraft.field_71439_g
                .func_70092_e(pos.field_72450_a, pos.field_72448_b, pos.field_72449_c) > VisualSettings.distance
                * VisualSettings.distance) {
            return;
        }
        long nanoTime = System.nanoTime();
        // The cooldown is checked only after the range filters pass, so skipped calls never
        // restart it.
        if (nanoTime - last < 180_000_000L) {
            return;
        }
        last = nanoTime;
        // floorMod keeps the remainder at 0 to 4 even for negative hashes, so the pitch stays
        // between 0.94 and 1.04.
        float pitch = 0.94F + Math.floorMod(look.branch.hashCode(), 5) * 0.025F;
        minecraft.func_147118_V().func_147682_a(new PositionedSoundRecord(
                new ResourceLocation("zenratra", "racial_" + style(look)), SoundCategory.PLAYERS,
                VisualSettings.volume * 0.60F, pitch, false, 0, ISound.AttenuationType.LINEAR,
                (float) pos.field_72450_a, (float) pos.field_72448_b, (float) pos.field_72449_c));
    }
}
