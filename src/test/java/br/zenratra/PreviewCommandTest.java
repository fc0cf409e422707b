/*
 * Drives the shared example host with chat lines and compares each run's report with an idle run
 * made from an empty line, so vertex counts are judged against that baseline rather than as
 * absolute numbers. The tests cover the preview command's chat notice, spawned particles, sounds,
 * added vertices, positive roll and pitch, and rectangles; a scene cap of zero that still draws;
 * bad arguments that only print usage; and prefix completion through the client command handler.
 * WithHost joins a fresh world before each test.
 */
package br.zenratra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.zenratra.audio.LayeredAudio;

import java.util.Arrays;
import java.util.Collections;

import host.ExampleHost;

import net.minecraftforge.client.ClientCommandHandler;

import org.junit.Test;

/** Job 2: the player types the preview command into the example host. */
public class PreviewCommandTest extends WithHost {
    @Test
    public void previewRunsTheCuePathToParticlesSoundsShapesShakeAndFlash() throws InterruptedException {
        // The empty line runs the host without a command, and its vertex count is the baseline the
        // preview must exceed.
        ExampleHost.Report idle = host.run("");
        ExampleHost.Report meteor = host.run("/zenratra teste meteoro");
        assertEquals(Collections.singletonList("[Exo Visual] Prévia cosmética; nenhum poder foi usado."), meteor.chat);
        assertTrue(meteor.spawned > 0);
        assertTrue(meteor.sounds.contains("zenratra:" + LayeredAudio.sound("METEOR_IMPACT")));
        assertTrue(meteor.vertices > idle.vertices);
        // Roll and pitch must both be above zero, so the meteor preview moves the camera on two
        // axes, not one.
        assertTrue(meteor.roll > 0 && meteor.pitch > 0);
        assertTrue(meteor.rectangles > 0);

        ExampleHost.Report leap = host.run("/zenratra teste salto");
        assertEquals(1, leap.chat.size());
        assertTrue(leap.spawned > 0);
        assertTrue(leap.sounds.contains("zenratra:" + LayeredAudio.sound("LEAP")));
    }

    @Test
    public void aSceneCapOfZeroStillDrawsTheNewestShape() throws InterruptedException {
        ExampleHost.Report idle = host.run("");
        // The cap is a static setting shared by every test in the host, so its old value is saved
        // here and put back in finally, even when the assertion fails.
        int cap = VisualSettings.maxSceneEffects;
        VisualSettings.maxSceneEffects = 0;
        try {
            assertTrue(host.run("/zenratra teste zona").vertices > idle.vertices);
        } finally {
            VisualSettings.maxSceneEffects = cap;
        }
    }

    @Test
    public void wrongArgumentsGiveTheUsageAndDrawNothing() throws InterruptedException {
        ExampleHost.Report idle = host.run("");
        // A missing preview name and an unknown subcommand both give the same single usage line.
        for (String line : new String[] {"/zenratra teste", "/zenratra abc x"}) {
            ExampleHost.Report report = host.run(line);
            assertEquals(1, report.chat.size());
            assertTrue(report.chat.get(0).startsWith("Usage: /zenratra teste impacto|salto|"));
            assertEquals(0, report.spawned);
            assertTrue(report.sounds.isEmpty());
            // Vertices are compared with the idle run rather than with zero, so only geometry the
            // command would add counts.
            assertEquals(idle.vertices, report.vertices);
            assertEquals(0, report.rectangles);
        }
    }

    @Test
    public void namesCompleteByPrefix() {
        assertEquals(Collections.singletonList("teste"), ClientCommandHandler.instance.autoComplete(host.player, "/zenratra te"));
        // The list comparison is order-sensitive, and conjuracao is expected last although it
        // sorts before corte, so completion keeps the names' own order instead of sorting them.
        assertEquals(Arrays.asList("corte", "corte_sombrio", "corte_vertical", "conjuracao"),
                ClientCommandHandler.instance.autoComplete(host.player, "/zenratra teste co"));
    }
}
