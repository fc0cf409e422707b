package br.zenratra;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import host.ExampleHost;

import net.minecraft.client.particle.Particle;
import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.ReflectionHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.rules.TemporaryFolder;

/** Runs a test class's jobs in one example host; each test joins a fresh world. */
public abstract class WithHost {
    /**
     * Static with ClassRule and BeforeClass, so one host and folder serve every test of a class,
     * while Before joins a new world for each test.
     */
    @ClassRule public static TemporaryFolder folder = new TemporaryFolder();
    static ExampleHost host;

    @BeforeClass
    public static void start() { host = ExampleHost.start(folder.getRoot()); }

    @Before
    public void join() { host.join(); }

    static int color(Particle mote) {
        // Each channel is scaled to 0..255, so red 1, green 0.5, blue 0 gives 255<<16 | 128<<8 =
        // 16744448; a channel above 1 spills into the next one.
        return Math.round(mote.red * 255) << 16 | Math.round(mote.green * 255) << 8 | Math.round(mote.blue * 255);
    }

    /** The distinct motes of a colour seen alive over the given number of host ticks. */
    static Set<Particle> seen(int color, int ticks) {
        // Identity, so each mote object counts once over all ticks however equals is defined; zero
        // ticks give an empty set.
        Set<Particle> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        for (int tick = 0; tick < ticks; tick++) {
            host.tick();
            for (Particle mote : host.minecraft.field_71452_i.particles) if (color(mote) == color) seen.add(mote);
        }
        return seen;
    }

    /** An item registered under its name, as the mod that owns it registers it. */
    static Item item(String namespace, String path) {
        Item item = new Item().setRegistryName(new ResourceLocation(namespace, path));
        Item.field_150901_e.putObject(item.getRegistryName(), item);
        return item;
    }

    /** A host field the mod reaches by reflection, read the same way. */
    static Object field(Class<?> type, String name, Object owner) {
        try {
            return ReflectionHelper.findField(type, name).get(owner);
        } catch (IllegalAccessException e) {
            // A failed reflective read becomes a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
    }
}
