/*
 * Flags level increases with a 20-tick cooldown and picks a presentation color from race tags or
 * alignment.
 */
package br.zenratra;

/** Detects level increases, at most once every 20 ticks. */
public final class LevelPulse
{
    private int previous=-1;
    private int last=-1000;
    public boolean update(int level,int tick)
    {
        if(level<1){previous=-1;return false;}
        // An increase inside the cooldown still updates previous, so it is consumed without ever
        // producing a pulse.
        boolean up=previous>0&&level>previous&&tick-last>=20;
        previous=level;
        if(up)last=tick;
        return up;
    }
    public void clear(){previous=-1;last=-1000;}
    /** Restrained presentation color. */
    public static int color(CoreMirror.Race r,int alignment)
    {
        if(r!=null&&(r.tags.contains("light")||r.tags.contains("dark")||r.tags.contains("nature")||
                r.tags.contains("fire")||r.tags.contains("water")||r.tags.contains("air")))
            return r.color;
        return alignment<0?0xAC5BD0:alignment>0?0xFFE2A0:0xBCD9E6;
    }
}
