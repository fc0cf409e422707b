package net.minecraftforge.client;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.util.text.TextComponentString;

/**
 * Stand-in for Forge's client command handler: a typed "/name args" line runs the client command
 * of that name; a failure reaches the sender as a chat line.
 */
public class ClientCommandHandler {
    public static final ClientCommandHandler instance = new ClientCommandHandler();
    private final Map<String, CommandBase> commands = new HashMap<>();

    /**
     * Unlike Forge's, this keeps no check that a command's name is unique; a later command of the
     * same name replaces the earlier.
     */
    public CommandBase func_71560_a(CommandBase command) {
        commands.put(command.func_71517_b(), command);
        return command;
    }

    public CommandBase command(String name) { return commands.get(name); }

    /** Returns 1 when a client command took the line, 0 when it would go to the server. */
    public int executeCommand(ICommandSender sender, String line) {
        String[] words = line.trim().split(" ");
        CommandBase command = words[0].startsWith("/") ? commands.get(words[0].substring(1)) : null;
        if (command == null) return 0;
        try {
            // Unlike Forge, no permission check runs and no CommandEvent is posted before the
            // command.
            command.func_184881_a(null, sender, Arrays.copyOfRange(words, 1, words.length));
        } catch (WrongUsageException e) {
            sender.func_145747_a(new TextComponentString("Usage: " + e.getMessage()));
        } catch (CommandException e) {
            sender.func_145747_a(new TextComponentString(e.getMessage()));
        }
        return 1;
    }

    /** The completions for the last word of a partly typed line, as the tab key asks. */
    public List<String> autoComplete(ICommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        CommandBase command = words.length > 1 && words[0].startsWith("/") ? commands.get(words[0].substring(1)) : null;
        return command == null ? Collections.emptyList() : command.func_184883_a(null, sender, Arrays.copyOfRange(words, 1, words.length), null);
    }
}
