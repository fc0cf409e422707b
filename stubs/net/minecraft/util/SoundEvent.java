package net.minecraft.util;

/** Stand-in for the host's sound event: a named sound. */
public class SoundEvent {
    private final ResourceLocation name;

    public SoundEvent(ResourceLocation name) { this.name = name; }

    public ResourceLocation getSoundName() { return name; }
}
