/*
 * Builds the fixed presentation of one race choice from its tags, passive count and title flag.
 * Tags and styles are copied into unmodifiable sets. The element comes from Palette.tagElement,
 * with a fallback to role tags, and the color follows from that element. Per-passive colors are
 * padded to the clamped passive count, and callers receive copies of them.
 */
package br.zenratra;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Complete presentation contract for one race selection. */
public final class IdentityLook
{
    public final boolean active, titled; public final String element;
    public final int color, passives;
    /** The exact tags retained. */
    public final Set<String> tags;
    /** One color per passive. */
    private final int[] passiveColors;
    public final Set<PresentationHooks.Style> passiveStyles;

    public IdentityLook(Set<String> tags, int passives, boolean titled)
    { this(tags, passives, titled, new int[0]); }
    public IdentityLook(Set<String> tags, int passives, boolean titled, int[] passiveColors)
    { this(tags, passives, titled, passiveColors, Collections.emptySet()); }
    public IdentityLook(Set<String> tags, int passives, boolean titled, int[] passiveColors,
                        Set<PresentationHooks.Style> passiveStyles)
    {
        this.passiveStyles = Collections.unmodifiableSet(new HashSet<>(passiveStyles));
        this.tags = Collections.unmodifiableSet(new HashSet<>(tags));
        // Passives are clamped to 0..6, so 9 becomes 6 and -2 becomes 0; the active flag uses this
        // clamped count.
        this.passives = Math.max(0,Math.min(6,passives)); this.titled = titled;
        active = !this.tags.isEmpty() || this.passives > 0 || titled;
        String element = Palette.tagElement(this.tags);
        // vigor means no element tag matched, so role tags pick an element in this order; with
        // none of them the look stays vigor.
        if (element.equals("vigor"))
        {
            if (this.tags.contains("sombrio")) element = "trevas";
            else if (this.tags.contains("devoto") || this.tags.contains("sacerdote")) element = "luz";
            else if (this.tags.contains("arcano") || this.tags.contains("erudito")) element = "arcano";
            else if (this.tags.contains("defensor")) element = "terra";
            else if (this.tags.contains("agil")) element = "vento";
            else if (this.tags.contains("fortuna")) element = "fortuna";
        }
        this.element = element; color = Palette.color(element);
        this.passiveColors = new int[this.passives];
        // Missing entries fall back to the element color, so three passives with one supplied
        // color give that color followed by two element colors; extra supplied colors are dropped.
        for (int i = 0; i < this.passives; i++) this.passiveColors[i] = i < passiveColors.length ? passiveColors[i] : color;
    }
    public int[] passiveColors()
    {
        return passiveColors.clone();
    }
    private static final IdentityLook EMPTY = new IdentityLook(Collections.emptySet(),0,false);
    public static IdentityLook empty(){return EMPTY;}
}
