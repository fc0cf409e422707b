/*
 * Flags keys whose integer rose by more than 2 between two consecutive update calls. The first
 * call after construction or clear only records a baseline.
 */
package br.zenratra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Reports keys whose synchronized value rose by more than 2 since the previous update. */
public final class CastDetector {
    private final Map<String, Integer> previous=new HashMap<>(); private boolean primed;
    public List<String> update(Map<String, Integer> current){ List<String> started=new ArrayList<>();
        // A key missing from the previous map counts as 0. A new key at 3 fires because 3 > 0+2,
        // while a new key at 2 does not.
        if(primed)for(Map.Entry<String, Integer> e:current.entrySet())if(e.getValue()>previous.getOrDefault(e.getKey(),0)+2)started.add(e.getKey());
        previous.clear(); previous.putAll(current); primed=true; return started; }
    public void clear(){ previous.clear(); primed=false; }
}
