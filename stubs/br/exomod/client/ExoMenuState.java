package br.exomod.client;

import br.exomod.data.ExoData;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.NBTTagCompound;

/**
 * Stand-in for ExoMod's client mirror of the server state: the local player's data once it has
 * synced, the RPG tags of items by id, and the tactical state.
 */
public final class ExoMenuState {
    public static ExoData data;
    public static final Map<String, NBTTagCompound> items = new HashMap<>();
    public static NBTTagCompound tacticalState = new NBTTagCompound();

    public static boolean ready() { return data != null; }

    public static ExoData player() { return data; }

    /** The RPG tag of an item (its "effect" among others), or null for an unknown item. */
    public static NBTTagCompound find(String item) { return items.get(item); }

    public static NBTTagCompound tactical() { return tacticalState; }
}
