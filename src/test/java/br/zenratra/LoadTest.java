/*
 * Loads the mod the way the host does: preInit is called on a new ZenraTra with a config file in a
 * temporary folder for each test. The tests check the defaults written to the file, the settings
 * derived from it, and what is registered on the client side. Each load reads the file again, so
 * the last load in a test decides the static VisualSettings it checks.
 */
package br.zenratra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.zenratra.animation.CombatAnimator;
import br.zenratra.animation.WeaponAnimator;
import br.zenratra.particles.ParticleAtlas;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.relauncher.Side;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job 1: the host loads the mod through its @Mod class. */
public class LoadTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes the given lines as the config only when there are any; with none, the mod starts from
     * its own defaults.
     */
    private File load(Side side, String... lines) throws IOException {
        File config = new File(folder.getRoot(), "config/zenratra.cfg");
        if (lines.length > 0) {
            Files.createDirectories(config.getParentFile().toPath());
            Files.write(config.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
        }
        new ZenraTra().preInit(new FMLPreInitializationEvent(side, config));
        return config;
    }

    @Test
    public void clientLoadWritesDefaultsAndInstallsHandlersAndCommand() throws IOException {
        // On the server side no config file is written and no client handler is registered.
        assertFalse(load(Side.SERVER).exists());
        assertFalse(MinecraftForge.EVENT_BUS.registered(ClientVisual.class));

        // The client load writes the defaults to the file. The values read back are 160 particles
        // per tick and a live cap of 3072.
        String written = new String(Files.readAllBytes(load(Side.CLIENT).toPath()), StandardCharsets.UTF_8);
        assertTrue(written.contains("B:enabled=true"));
        assertTrue(written.contains("S:preset=normal"));
        assertTrue(written.contains("I:particlesPerTick=160"));
        assertTrue(written.contains("B:rightEyeGlow=false"));
        assertEquals(160, VisualSettings.particlesPerTick);
        assertEquals(3072, VisualSettings.maxParticles);
        assertFalse(VisualSettings.helmetEye);
        // Each client handler must be on the event bus, and the client command zenratra must be a
        // VisualDemo.
        for (Class<?> handler : new Class<?>[] {ClientVisual.class, CombatAnimator.class, WeaponAnimator.class, ItemModels.class, ParticleAtlas.class})
            assertTrue(handler.getSimpleName(), MinecraftForge.EVENT_BUS.registered(handler));
        assertTrue(ClientCommandHandler.instance.command("zenratra") instanceof VisualDemo);
    }

    @Test
    public void presetsThenLightweightCapsThenEquipmentClamp() throws IOException {
        // The preset leve turns on the lightweight profile. This lowers the limits to 48 per tick,
        // 768 live, 24 distance and 16 equipment distance.
        load(Side.CLIENT, "quality {", "S:preset=leve", "}");
        assertTrue(VisualSettings.lightweightProfile);
        assertEquals(48, VisualSettings.particlesPerTick);
        assertEquals(768, VisualSettings.maxParticles);
        assertEquals(24F, VisualSettings.distance, 0F);
        assertEquals(16F, VisualSettings.equipmentDistance, 0F);

        // intenso with the lightweight profile off raises the limits to 208 per tick and 3584
        // live.
        load(Side.CLIENT, "quality {", "S:preset=intenso", "B:lightweightProfile=false", "}");
        assertEquals(208, VisualSettings.particlesPerTick);
        assertEquals(3584, VisualSettings.maxParticles);

        // An explicit lightweight profile overrides intenso's limits, back to 48 and 768. So the
        // caps are applied after the preset.
        load(Side.CLIENT, "quality {", "S:preset=intenso", "B:lightweightProfile=true", "}");
        assertEquals(48, VisualSettings.particlesPerTick);
        assertEquals(768, VisualSettings.maxParticles);

        // An equipment distance of 40 is clamped down to the general distance of 12.
        load(Side.CLIENT, "quality {", "S:distance=12", "}", "equipment {", "S:equipmentDistance=40", "}");
        assertEquals(12F, VisualSettings.distance, 0F);
        assertEquals(12F, VisualSettings.equipmentDistance, 0F);
    }
}
