/*
 * Hands a consumer of NBT cues to an external VisualApi by reflection, under the channel
 * "zenratra:skills", so this mod needs no compile-time link to it.
 */
package br.zenratra;

import java.util.function.Consumer;

import net.minecraft.nbt.NBTTagCompound;

/** Binds only when the optional API is present; returns false otherwise. */
public final class SkillSignals {
    public static boolean bind(Consumer<NBTTagCompound> sink) {
        // Returns false before any lookup when the serverSignals setting is off.
        if (!VisualSettings.serverSignals) return false;
        try {
            Class<?> api = Class.forName("br.exomod.api.VisualApi");
            // An API reporting any VERSION other than 1 is not bound.
            if (api.getField("VERSION").getInt(null) != 1) return false;
            api.getMethod("register", String.class, Consumer.class).invoke(null, "zenratra:skills", sink);
            return true;
        } catch (ReflectiveOperationException | LinkageError ignored) { return false; }
    }
}
