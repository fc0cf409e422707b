package net.minecraft.command;

import net.minecraft.util.text.TextComponentString;

/** Stand-in for the host's command sender. */
public interface ICommandSender {
    void func_145747_a(TextComponentString message);
}
