package br.zenratra;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import host.ExampleHost;

import net.minecraft.client.particle.Particle;

/** Watches the host's live particles by colour. */
final class Motes {
    static int color(Particle mote) {
        return Math.round(mote.red * 255) << 16 | Math.round(mote.green * 255) << 8 | Math.round(mote.blue * 255);
    }

    /** The distinct motes of a colour seen alive over the given number of host ticks. */
    static Set<Particle> seen(ExampleHost host, int color, int ticks) {
        Set<Particle> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        for (int tick = 0; tick < ticks; tick++) {
            host.tick();
            for (Particle mote : host.minecraft.field_71452_i.particles) if (color(mote) == color) seen.add(mote);
        }
        return seen;
    }

    private Motes() {}
}
