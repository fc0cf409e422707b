package net.minecraft.util;

import java.util.Locale;

/** Stand-in for the host's resource location: "namespace:path", namespace "minecraft" when absent. */
public class ResourceLocation {
    private final String namespace, path;

    public ResourceLocation(String location) {
        // A one-letter namespace such as "a:b" is kept here, whereas the host treats it as
        // "minecraft".
        int colon = location.indexOf(':');
        namespace = colon <= 0 ? "minecraft" : location.substring(0, colon).toLowerCase(Locale.ROOT);
        path = location.substring(colon + 1).toLowerCase(Locale.ROOT);
    }

    public ResourceLocation(String namespace, String path) { this(namespace + ":" + path); }

    public String func_110624_b() { return namespace; }

    public String func_110623_a() { return path; }

    @Override public boolean equals(Object other) {
        return other instanceof ResourceLocation && namespace.equals(((ResourceLocation) other).namespace) && path.equals(((ResourceLocation) other).path);
    }

    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }

    @Override public String toString() { return namespace + ":" + path; }
}
