/*
 * Keeps a static, process-wide map of physical_guard stances per entity. A stance starts on a
 * prepare cue and ends on a matching cancel or release, or 40 ticks later. tick, track and the
 * 64-entry cap all prune the map, and track returns a CombatMotion.Track for the renderer.
 */
package br.zenratra.animation;

import br.zenratra.SkillCue;

import java.util.LinkedHashMap;

/** Holds physical guard stances for a fixed time after their prepare cue. */
public final class PhysicalMotion {
    private static final class Guard {
        final String cast; final int expires; final CombatMotion.Track track;
        Guard(SkillCue cue, int now) {
            cast = cue.cast; expires = now + 40;
            // With begin at now-4 and life 44, the track ends at now+40, matching expires, and
            // progress starts at 4/44, about 0.09. Any effect without SWORD gets HAND_GUARD.
            track = new CombatMotion.Track(cue.effect.contains("SWORD") ? CombatMotion.Pose.SWORD_GUARD : CombatMotion.Pose.HAND_GUARD, now - 4, 44, cue.cast);
        }
    }
    private static final LinkedHashMap<Integer, Guard> guards = new LinkedHashMap<>();

    public static void accept(SkillCue cue, int now) {
        if (!cue.skill.equals("physical_guard")) return;
        // A new entity at 64 held guards evicts the oldest inserted one; a repeat prepare replaces
        // that entity's guard in place.
        if (cue.phase.equals("prepare")) { if (guards.size() >= 64 && !guards.containsKey(cue.entity)) guards.remove(guards.keySet().iterator().next()); guards.put(cue.entity, new Guard(cue, now)); }
        else if (cue.phase.equals("cancel") || cue.phase.equals("release")) { Guard g = guards.get(cue.entity); if (g != null && g.cast.equals(cue.cast)) guards.remove(cue.entity); }
    }

    /**
     * Expired guards are also removed here, on lookup, not only in tick.
     */
    public static CombatMotion.Track track(int entity, int now) { Guard g = guards.get(entity); if (g == null) return null; if (now >= g.expires) { guards.remove(entity); return null; } return g.track; }
    public static boolean active(int entity, int now) { return track(entity, now) != null; }
    public static void tick(int now) { guards.values().removeIf(g -> now >= g.expires); }
    public static void clear() { guards.clear(); }
}
