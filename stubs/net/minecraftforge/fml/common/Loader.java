package net.minecraftforge.fml.common;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for Forge's loader: the ids of the mods the host loaded. */
public class Loader {
    public static final Set<String> loaded = new HashSet<>();

    public static boolean isModLoaded(String modid) { return loaded.contains(modid); }
}
