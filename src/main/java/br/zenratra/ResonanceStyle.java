/*
 * Names twelve resonance styles, each carrying a color and a point count, and resolves them from
 * text.
 */
package br.zenratra;

import java.util.Locale;

/** Resonance presentation styles, each with a color and a point count. */
public enum ResonanceStyle
{
    FORTRESS(0xE8CB83,6), ONSLAUGHT(0xFF765B,3), ENGINE(0x70CFFF,8), COUNTER(0xBCA4FF,4),
    STORM(0x7EEDD7,5), COMMANDER(0xB693E8,7), SIEGE(0xE9B95E,4), SANCTUARY(0xFFF0AE,8),
    ASTRAL(0xA9B8FF,5), ORACLE(0xA7E8BD,7), VANGUARD(0xDBAB82,3), ADAPTIVE(0x88CEAC,6);
    public final int color, points;
    ResonanceStyle(int color,int points){this.color=color;this.points=points;}
    public static ResonanceStyle resolve(String value)
    {
        if(value==null)return null;
        // Lookup ignores case under root locale rules, so storm gives STORM; an unknown name gives
        // null, the same as a null input.
        try{return valueOf(value.toUpperCase(Locale.ROOT));}catch(IllegalArgumentException exception){return null;}
    }
}
