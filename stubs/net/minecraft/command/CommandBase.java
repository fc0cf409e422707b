package net.minecraft.command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;

/** Stand-in for the host's command base. */
public abstract class CommandBase {
    public abstract String func_71517_b();

    public abstract String func_71518_a(ICommandSender sender);

    public abstract void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException;

    public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, BlockPos target) { return Collections.emptyList(); }

    /** The possibilities that start with the last argument, ignoring case. */
    public static List<String> func_71530_a(String[] args, String... possibilities) {
        String last = args[args.length - 1].toLowerCase(Locale.ROOT);
        List<String> matches = new ArrayList<>();
        for (String possibility : possibilities) if (possibility.toLowerCase(Locale.ROOT).startsWith(last)) matches.add(possibility);
        return matches;
    }
}
