package net.minecraft.client.audio;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the host's sound handler: records each sound played. */
public class SoundHandler {
    public final List<ISound> played = new ArrayList<>();

    public void func_147682_a(ISound sound) { played.add(sound); }
}
