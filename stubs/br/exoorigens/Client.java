package br.exoorigens;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.NBTTagCompound;

/** Stand-in for Origens' client state: the local player's origin data, and other players' visuals by UUID. */
public final class Client {
    public static NBTTagCompound data;
    public static final Map<String, NBTTagCompound> visuals = new HashMap<>();
}
