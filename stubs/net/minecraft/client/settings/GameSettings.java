package net.minecraft.client.settings;

/** Stand-in for the host's game settings: the hidden-HUD toggle. */
public class GameSettings {
    public boolean field_74319_N;
}
