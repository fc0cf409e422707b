package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the host's GUI base: records each rectangle drawn as {left, top, right, bottom, colour}. */
public class Gui {
    public static final List<int[]> rectangles = new ArrayList<>();

    public static void func_73734_a(int left, int top, int right, int bottom, int color) {
        // The edges are kept as given; the host puts them in order before drawing.
        rectangles.add(new int[] {left, top, right, bottom, color});
    }
}
