package br.exomod.api;

import java.util.function.Consumer;

import net.minecraft.nbt.NBTTagCompound;

/** Stand-in for ExoMod's class visual API; its channels are the visual API's. */
public final class ClassVisualApi {
    public static void register(String channel, Consumer<NBTTagCompound> sink) { VisualApi.register(channel, sink); }
}
