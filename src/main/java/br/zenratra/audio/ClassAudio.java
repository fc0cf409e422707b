/*
 * Plays class-styled sounds near the local player and queues delayed echoes, with all sounds
 * sharing a limit of two per 100 ms window. play sounds the primary profile at once and may queue
 * an echo 6 ticks later; tick releases queued echoes once they fall due, and clear resets both the
 * queue and the limiter.
 */
package br.zenratra.audio;

import br.zenratra.ClassArt;
import br.zenratra.VisualSettings;

import java.util.ArrayDeque;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.ISound;
import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.Vec3d;

public final class ClassAudio {
    /**
     * FIFO of pending echoes holding at most 16 entries.
     */
    private static final ArrayDeque<Echo> echoes = new ArrayDeque<>();

    private static long window;

    private static int used;

    private static void sound(ClassArt.Profile profile, Vec3d pos, boolean echo) {
        Minecraft minecraft = Minecraft.func_71410_x();
        if (!VisualSettings.classAudio || !VisualSettings.audio || minecraft.field_71439_g == null
                || minecraft.field_71439_g.func_70092_e(pos.field_72450_a, pos.field_72448_b, pos.field_72449_c)
                > VisualSettings.distance * VisualSettings.distance) {
            return;
        }
        // Both direct sounds and echoes draw on the same window, and a third sound within the same
        // 100 ms is dropped.
        long bucket = System.nanoTime() / 100_000_000L;
        if (bucket != window) {
            window = bucket;
            used = 0;
        }
        if (used++ >= 2) {
            return;
        }
        // Signature 10 gives remainder 3 and a pitch of 1.00; Java's % keeps the sign, so -3 gives
        // 0.88.
        float pitch = 0.94F + (profile.signature % 7) * 0.02F;
        minecraft.func_147118_V().func_147682_a(new PositionedSoundRecord(
                new ResourceLocation("zenratra", "class_" + (echo ? "echo" : profile.style)),
                SoundCategory.PLAYERS, VisualSettings.volume * (echo ? 0.28F : 0.48F), pitch, false, 0,
                ISound.AttenuationType.LINEAR, (float) pos.field_72450_a, (float) pos.field_72448_b,
                (float) pos.field_72449_c));
    }

    public static void play(ClassArt.Pair pair, Vec3d pos, int tick, boolean echo) {
        if (pair == null || !pair.active() || !VisualSettings.classAudio) {
            return;
        }
        sound(pair.primary, pos, false);
        // An echo is queued only when requested, when the profile has impactEcho set, and while
        // the queue holds fewer than 16.
        if (!echo || !pair.primary.impactEcho || echoes.size() >= 16) {
            return;
        }
        echoes.addLast(new Echo(pair.primary, pos, tick + 6));
    }

    public static void tick(int now) {
        // The loop stops at the first echo that is not yet due, so entries behind it wait even if
        // they are due too.
        while (!echoes.isEmpty() && echoes.peekFirst().tick <= now) {
            Echo echo = echoes.removeFirst();
            sound(echo.profile, echo.at, true);
        }
    }

    public static void clear() {
        echoes.clear();
        used = 0;
        window = 0L;
    }

    public static int pending() {
        return echoes.size();
    }

    private static final class Echo {
        final ClassArt.Profile profile;

        final Vec3d at;

        final int tick;

        Echo(ClassArt.Profile profile, Vec3d at, int tick) {
            this.profile = profile;
            this.at = at;
            this.tick = tick;
        }
    }
}
