package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the host's particle manager: keeps added particles, ticks them, drops dead ones. */
public class ParticleManager {
    public final List<Particle> particles = new ArrayList<>();
    /** Particles added since the start. */
    public long added;

    public void func_78873_a(Particle particle) {
        // The host queues new particles until its next tick and caps each layer at 16384.
        particles.add(particle);
        added++;
    }

    public void tick() {
        for (Particle particle : new ArrayList<>(particles)) particle.func_189213_a();
        particles.removeIf(particle -> !particle.func_187113_k());
    }
}
