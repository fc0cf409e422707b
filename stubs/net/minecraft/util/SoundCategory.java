package net.minecraft.util;

/** Stand-in for the host's sound categories the mod uses. */
public enum SoundCategory { PLAYERS }
