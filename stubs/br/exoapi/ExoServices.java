package br.exoapi;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

/**
 * Stand-in for the Exo API mod's service locator. Only the weapons service is asked for: it
 * hands out the weapon profile kept for an item's registry name. weapons() answers null until a
 * service is installed.
 */
public final class ExoServices {
    public static final class Weapons {
        private final Map<String, NBTTagCompound> profiles = new HashMap<>();

        public void put(String item, NBTTagCompound profile) { profiles.put(item, profile); }

        /** A copy of the item's profile, or an empty compound when it has none. */
        public NBTTagCompound profile(ItemStack stack) {
            NBTTagCompound profile = stack.func_190926_b() ? null : profiles.get(stack.func_77973_b().getRegistryName().toString());
            return profile == null ? new NBTTagCompound() : profile.func_74737_b();
        }
    }

    private static Weapons weapons;

    public static Weapons weapons() { return weapons; }

    public static void install(Weapons service) { weapons = service; }
}
