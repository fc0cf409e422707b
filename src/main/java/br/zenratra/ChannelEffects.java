/*
 * Tracks at most 16 live channel casts keyed by cast id, each with a start tick back-dated by the
 * frame's elapsed ticks. Ended casts are remembered for 200 ticks so that late frames cannot
 * revive them.
 */
package br.zenratra;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;

/** Converts synchronized phase frames into bounded channel instances. */
public final class ChannelEffects {
    public static final class Entry {
        public SkillCue cue; public int start; public int seen;
        Entry(SkillCue cue,int now){this.cue=cue;start=now-cue.elapsedTicks;seen=now;}
        /**
         * Progress is a fraction clamped to 0..1, and a castTicks of 0 or less divides by 1. For
         * example, start 100, castTicks 40 and now 120 give 0.5.
         */
        public double progress(int now){return Math.min(1,Math.max(0,(double)(now-start)/Math.max(1,cue.castTicks)));}
    }
    private final LinkedHashMap<String,Entry> live=new LinkedHashMap<>();
    private final LinkedHashMap<String,Integer> closed=new LinkedHashMap<>();

    /**
     * Terminal phases end the cast and record its tick. The closed map keeps at most 128 ids,
     * dropping the earliest inserted.
     */
    public boolean update(SkillCue cue,int now){ expire(now); if(cue.phase.equals("cancel")||cue.phase.equals("release")||cue.phase.equals("cast")){live.remove(cue.cast);closed.put(cue.cast,now);while(closed.size()>128)closed.remove(closed.keySet().iterator().next());return true;}
        // A frame whose elapsed ticks are lower than the stored frame's is ignored, but the method
        // still returns true.
        if(closed.containsKey(cue.cast)||cue.castTicks<=0)return false; Entry e=live.get(cue.cast); if(e==null){if(live.size()>=16)return false;live.put(cue.cast,new Entry(cue,now));}
        else if(cue.elapsedTicks>=e.cue.elapsedTicks){e.cue=cue;e.start=now-cue.elapsedTicks;e.seen=now;} return true; }
    /**
     * A cast expires after 35 ticks without a frame, or 70 ticks past its expected end.
     */
    public void expire(int now){ live.values().removeIf(e->now-e.seen>35||now-e.start>e.cue.castTicks+70); closed.entrySet().removeIf(e->now-e.getValue()>200); }
    public Collection<Entry> entries(){ return Collections.unmodifiableCollection(live.values()); }
    public int size(){ return live.size(); } public void clear(){live.clear();closed.clear();}
}
