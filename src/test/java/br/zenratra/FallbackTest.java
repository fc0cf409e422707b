/*
 * Starts the example host once for the whole class, with a config that turns server signals off.
 * The tests then set the core mod's item-cooldown and racial-cooldown values and check what each
 * host run draws and plays. In each test a first reading only primes the stored value. A later
 * rise in that value is what gets drawn as a cast.
 */
package br.zenratra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.zenratra.audio.LayeredAudio;
import br.exomod.api.VisualApi;
import br.exomod.client.ExoMenuState;
import br.exomod.data.ExoData;
import br.exoorigens.Client;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import host.ExampleHost;

import net.minecraft.nbt.NBTTagCompound;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job 10: with server signals turned off, casts are read from the core mod's cooldowns. */
public class FallbackTest {
    /**
     * A class rule, so the folder exists before start() writes into it and stays as long as the
     * shared host does.
     */
    @ClassRule public static TemporaryFolder folder = new TemporaryFolder();
    private static ExampleHost host;

    @BeforeClass
    public static void start() throws IOException {
        File config = new File(folder.getRoot(), "config/zenratra.cfg");
        Files.createDirectories(config.getParentFile().toPath());
        // Written before ExampleHost.start so the setting is in place when the host loads the mod.
        Files.write(config.toPath(), Arrays.asList("integration {", "B:serverSignals=false", "}"));
        host = ExampleHost.start(folder.getRoot());
    }

    @Test
    public void cooldownRiseDrawsTheItemEffectAfterAFirstReadingPrimes() throws InterruptedException {
        // The refused send shows the signal path is off, so any effect seen below must come from
        // the cooldown reading.
        assertFalse(VisualApi.send("zenratra:skills", Cues.cue(host.player, "arcane_burst", "SHOCKWAVE", "cast")));
        NBTTagCompound blinkRod = new NBTTagCompound();
        blinkRod.func_74778_a("effect", "BLINK");
        ExoMenuState.items.put("exomod:blink_rod", blinkRod);
        ExoMenuState.data = new ExoData();
        ExoMenuState.data.cooldowns.put("exomod:blink_rod", 40);
        // The first run sees 40 with no earlier reading to compare against, so it only primes: no
        // motes and no sounds.
        ExampleHost.Report primed = host.run("");
        assertEquals(0, primed.spawned);
        assertTrue(primed.sounds.isEmpty());

        // The rise from 40 to 100 is drawn as a cast of that item, using the effect stored for it,
        // BLINK.
        ExoMenuState.data.cooldowns.put("exomod:blink_rod", 100);
        ExampleHost.Report blink = host.run("");
        assertTrue(blink.spawned >= 48);
        assertTrue(blink.sounds.contains("zenratra:" + LayeredAudio.sound("BLINK")));
        assertTrue(blink.rectangles > 0);
    }

    @Test
    public void racialCooldownRiseDrawsTheRacialCast() throws InterruptedException {
        Client.data = new NBTTagCompound();
        Client.data.func_74768_a("racialCooldown", 0);
        assertTrue(host.run("").sounds.isEmpty());
        // Same pattern for the racial value: 0 primes silently, and the rise to 60 is drawn with
        // the SHOCKWAVE sound, motes and a positive roll.
        Client.data.func_74768_a("racialCooldown", 60);
        ExampleHost.Report racial = host.run("");
        assertTrue(racial.spawned > 0);
        assertTrue(racial.sounds.contains("zenratra:" + LayeredAudio.sound("SHOCKWAVE")));
        assertTrue(racial.roll > 0);
    }
}
