package br.zenratra;

import java.util.function.Consumer;

import net.minecraft.nbt.NBTTagCompound;

/**
 * Entry point for remote combat presentation, carried as NBT only.
 */
public final class CombatPresentation {
    public static final int VERSION = 1;
    private static Consumer<NBTTagCompound> sink;

    static void bind(Consumer<NBTTagCompound> next) { sink = next; }

    /** Forwards a copy of tags that parse as a cue to the bound sink. */
    public static boolean accept(NBTTagCompound tag) {
        // Tags that fail SkillCue.parse are refused, and nothing is forwarded before a sink is
        // bound.
        if (sink == null || SkillCue.parse(tag) == null) return false;
        // Forwards a copy so the sink cannot change the caller's tag.
        sink.accept(tag.func_74737_b());
        return true;
    }

    private CombatPresentation() {}
}
