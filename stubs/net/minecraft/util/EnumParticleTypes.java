package net.minecraft.util;

/** Stand-in for the host's vanilla particle types the mod spawns. */
public enum EnumParticleTypes { END_ROD }
