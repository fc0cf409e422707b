package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;

/** Stand-in for the host's positioned sound. */
public class PositionedSoundRecord implements ISound {
    private final ResourceLocation location;
    private final float volume, pitch, x, y, z;

    public PositionedSoundRecord(ResourceLocation location, SoundCategory category, float volume, float pitch, boolean repeat, int repeatDelay, ISound.AttenuationType attenuation, float x, float y, float z) {
        // The category, repeat flag, repeat delay and attenuation are dropped here, while
        // Minecraft's record keeps them for the sound system.
        this.location = location; this.volume = volume; this.pitch = pitch; this.x = x; this.y = y; this.z = z;
    }

    public PositionedSoundRecord(SoundEvent event, SoundCategory category, float volume, float pitch, float x, float y, float z) {
        this(event.getSoundName(), category, volume, pitch, false, 0, ISound.AttenuationType.LINEAR, x, y, z);
    }

    @Override public ResourceLocation getSoundLocation() { return location; }
    @Override public float getVolume() { return volume; }
    @Override public float getPitch() { return pitch; }
    @Override public float getXPosF() { return x; }
    @Override public float getYPosF() { return y; }
    @Override public float getZPosF() { return z; }
}
