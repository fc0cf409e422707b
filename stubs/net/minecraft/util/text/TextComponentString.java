package net.minecraft.util.text;

/** Stand-in for the host's chat text. */
public class TextComponentString {
    private final String text;

    public TextComponentString(String text) { this.text = text; }

    public String getUnformattedText() { return text; }
}
