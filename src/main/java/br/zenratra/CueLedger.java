/*
 * Deduplicates cues by key over a 200-tick window, holding at most 256 keys and evicting the
 * earliest inserted.
 */
package br.zenratra;

import java.util.LinkedHashMap;

/** Bounded client deduplication of cues; ready and channel cues may repeat after 5 ticks. */
public final class CueLedger {
    private final LinkedHashMap<String, Long> seen = new LinkedHashMap<>();

    public boolean accept(SkillCue cue, long now) {
        seen.entrySet().removeIf(e -> now - e.getValue() > 200);
        boolean repeatableState = cue.phase.equals("ready") || cue.phase.equals("channel");
        // Ready and channel cues may repeat once 5 ticks have passed. A cue seen at tick 10 is
        // rejected at 14, accepted at 15, and its timestamp is then refreshed.
        if (seen.containsKey(cue.key()) && (!repeatableState || now - seen.get(cue.key()) < 5)) return false;
        seen.put(cue.key(), now);
        while (seen.size() > 256) seen.remove(seen.keySet().iterator().next());
        return true;
    }
    public void clear() { seen.clear(); }
    public int size() { return seen.size(); }
}
