package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the host's font renderer: every glyph is 6 pixels wide; drawn texts are recorded. */
public class FontRenderer {
    public final List<String> drawn = new ArrayList<>();

    public String func_78269_a(String text, int width) { return text.substring(0, Math.max(0, Math.min(text.length(), width / 6))); }

    public int func_175063_a(String text, float x, float y, int color) {
        drawn.add(text);
        return (int) x + text.length() * 6;
    }
}
