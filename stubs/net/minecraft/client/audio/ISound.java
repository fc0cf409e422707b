package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;

/** Stand-in for the host's sound: what plays, how loud, at which pitch and where. */
public interface ISound {
    enum AttenuationType { NONE, LINEAR }

    ResourceLocation getSoundLocation();

    float getVolume();

    float getPitch();

    float getXPosF();

    float getYPosF();

    float getZPosF();
}
