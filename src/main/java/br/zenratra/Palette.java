/*
 * Maps the twelve element names to colors by position and picks an element from race tags.
 */
package br.zenratra;

import java.util.Arrays;
import java.util.Set;

public final class Palette
{
    private Palette(){}
    public static final String[] ELEMENTS={"vigor","luz","trevas","terra","fogo","gelo","agua","vento","raio","natureza","arcano","fortuna"};
    private static final int[] COLORS={0xDCC2A0,0xFFE6A2,0xA05FE8,0xCBA470,0xFF7954,0x9BDFFF,0x58C6F0,0xB6F0E4,0xABBFFF,0x9BE7A1,0xD19BFF,0xFFD779};
    public static boolean valid(String e){return Arrays.asList(ELEMENTS).contains(e);}
    /**
     * An unknown name gives index -1, which is raised to 0, so it returns the vigor color.
     */
    public static int color(String e){int i=Arrays.asList(ELEMENTS).indexOf(e);return COLORS[Math.max(0,i)];}
    public static boolean dark(String e){return "trevas".equals(e);}
    public static String tagElement(Set<String> tags)
    {
        String[][] order={{"dark","trevas"},{"light","luz"},{"lightning","raio"},{"fire","fogo"},{"frost","gelo"},
        {"water","agua"},{"earth","terra"},{"air","vento"},{"nature","natureza"},{"arcane","arcano"},{"fortune","fortuna"}};
        // The first listed tag wins, so tags holding both dark and light give trevas; no match
        // gives vigor.
        for(String[] o:order)if(tags.contains(o[0]))return o[1]; return "vigor";
    }
}
