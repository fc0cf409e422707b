/*
 * Decodes a shot payload into a look and clamps its numbers, with a non-arsenal arcano look as the
 * fallback.
 */
package br.zenratra;

import java.util.Arrays;

/** Visual look of a shot, with one color per element. */
public final class ShotLook
{
    public final boolean arsenal,rifle;
    public final String element; public final int length,bore,mechanism,color;
    private static final int[] COLORS={0xF5B845,0xFFF04F,0xAF32ED,0xC69343,0xFF5426,0x52CEFF,0x237FED,0x39EDCA,0xFFC52A,0x42EF64,0xFC46D8,0xFFBE43};
    private ShotLook(boolean arsenal,String element,int length,int bore,int mechanism,boolean rifle)
    {
        this.arsenal=arsenal;this.element=element;this.length=length;this.bore=bore;this.mechanism=mechanism;this.rifle=rifle;
        // Colors come from a table aligned with Palette.ELEMENTS; a name outside that table falls
        // back to Palette.color.
        int i=Arrays.asList(Palette.ELEMENTS).indexOf(element);color=i<0?Palette.color(element):COLORS[i];
    }
    /** ARSENAL|element|length|bore|mechanism|rifle */
    public static ShotLook parse(String payload)
    {
        try
        {
            String[] p=payload.split("\\|");
            if(p.length==6&&p[0].equals("ARSENAL")&&Palette.valid(p[1]))
            return new ShotLook(true,p[1],Math.max(1,Math.min(4,Integer.parseInt(p[2]))),Math.max(1,Math.min(4,Integer.parseInt(p[3]))),Math.floorMod(Integer.parseInt(p[4]),4),p[5].equals("1"));
        }
        catch(RuntimeException ignored){}
        // A null payload or a non-numeric field is caught above and also yields this fallback.
        return new ShotLook(false,"arcano",1,1,0,false);
    }
}
