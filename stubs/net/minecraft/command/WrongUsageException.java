package net.minecraft.command;

/** Stand-in for the host's wrong-usage failure; its message is the usage text. */
public class WrongUsageException extends CommandException {
    public WrongUsageException(String message, Object... args) { super(message, args); }
}
