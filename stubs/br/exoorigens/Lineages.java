package br.exoorigens;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Origens' lineage registry. */
public final class Lineages {
    public static final class Race {
        public final String[] tags;
        public final int tier;

        public Race(int tier, String... tags) { this.tier = tier; this.tags = tags; }
    }

    public static final Map<String, Race> races = new HashMap<>();

    public static Race get(String id) { return races.get(id); }
}
