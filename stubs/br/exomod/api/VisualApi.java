package br.exomod.api;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.nbt.NBTTagCompound;

/**
 * Stand-in for ExoMod's visual API (version 1): client mods register a sink per channel, and
 * the visual packets the server sends on a channel are handed to its sink.
 */
public final class VisualApi {
    public static final int VERSION = 1;
    private static final Map<String, Consumer<NBTTagCompound>> sinks = new HashMap<>();

    public static void register(String channel, Consumer<NBTTagCompound> sink) { sinks.put(channel, sink); }

    /** Hands a packet to the channel's sink; false when nothing listens on it. */
    public static boolean send(String channel, NBTTagCompound packet) {
        Consumer<NBTTagCompound> sink = sinks.get(channel);
        if (sink == null) return false;
        sink.accept(packet);
        return true;
    }
}
