package net.minecraft.command;

/** Stand-in for the host's command failure. */
public class CommandException extends Exception {
    /**
     * The args are dropped here; the host keeps them to format the message.
     */
    public CommandException(String message, Object... args) { super(message); }
}
