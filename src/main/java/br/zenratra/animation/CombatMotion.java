/*
 * Turns skill cues into short timed arm poses for each entity, and turns a pose and its progress
 * into arm angles. accept checks each cue's phase against the entity's current Track and a map of
 * recently closed casts, then may store a new Track. get and the static progress, envelope and
 * angles helpers let a renderer read the pose back each frame. Both maps are bounded by size and
 * by age, and accept runs expiry before it makes any decision.
 */
package br.zenratra.animation;

import br.zenratra.SkillCue;

import java.util.LinkedHashMap;

/** Tracks combat poses per entity and keeps a short history of closed casts so late cues for them are ignored. */
public final class CombatMotion {
    public enum Pose { CUT, VERTICAL, THRUST, CAST, SWORD_GUARD, HAND_GUARD, SHIELD_GUARD, ARCANE_GUARD }
    /**
     * An immutable pose window whose life is clamped to 4..120 ticks, so a 200-tick request lasts
     * 120 and a 1-tick request lasts 4.
     */
    public static final class Track {
        public final Pose pose; public final int begin, life; public final String cast;
        public Track(Pose p, int b, int l, String c) { pose = p; begin = b; life = Math.max(4, Math.min(120, l)); cast = c; }
        /**
         * Elapsed time over life, clamped to [0,1]; t is a float so callers can pass sub-tick
         * time, e.g. begin 10, life 20, t 15.5 gives 0.275.
         */
        public float progress(float t) { return Math.max(0f, Math.min(1f, (t - begin) / life)); }
        /**
         * The end is exclusive: a track with begin 10 and life 20 is dead at tick 30.
         */
        public boolean alive(int now) { return now < begin + life; }
    }

    /**
     * Current track per entity id. Insertion order makes the first key the oldest, which is
     * evicted when 64 are held; replacing an existing key keeps its original position.
     */
    private final LinkedHashMap<Integer, Track> tracks = new LinkedHashMap<>();
    /**
     * Cast id mapped to the tick it was closed; entries leave after 200 ticks, or oldest first
     * once more than 128 are held.
     */
    private final LinkedHashMap<String, Integer> closed = new LinkedHashMap<>();

    /**
     * SLASH is the only effect whose pose depends on plane; any unlisted effect becomes CAST.
     */
    public static Pose profile(String effect, String plane) {
        switch (effect) {
            case "SHIELD": case "REFLECT": case "REFRACT": return Pose.ARCANE_GUARD;
            case "BLOCK_SWORD": case "PARRY_SWORD": case "COUNTER_GUARD": return Pose.SWORD_GUARD;
            case "BLOCK_HAND": case "PARRY_HAND": return Pose.HAND_GUARD;
            case "BLOCK_SHIELD": case "PARRY_SHIELD": return Pose.SHIELD_GUARD;
            case "SLASH": return plane.equals("VERTICAL") ? Pose.VERTICAL : Pose.CUT;
            case "MARK_CHAIN": case "RACIAL_GUARD_STRIKE": return Pose.THRUST;
            case "FISSURE": return Pose.VERTICAL;
            default: return Pose.CAST;
        }
    }

    /**
     * Returns true only when a new Track was stored. Expiry runs first so the closed checks below
     * only see casts closed within the last 200 ticks.
     */
    public boolean accept(SkillCue cue, int now) {
        expire(now);
        // The entity's track is cleared only if it belongs to the same cast, so ending an older
        // cast does not cut a newer one; only cancel marks the cast closed.
        if (cue.phase.equals("cancel") || cue.phase.equals("release")) { Track t = tracks.get(cue.entity); if (t != null && t.cast.equals(cue.cast)) tracks.remove(cue.entity); if (cue.phase.equals("cancel")) closed.put(cue.cast, now); trim(); return false; }
        if (cue.phase.equals("terrain")) return false;
        // Together with the two impact and prepare checks below, this drops every later cue for a
        // cast that was already closed.
        if (closed.containsKey(cue.cast) && (cue.phase.equals("cast") || cue.phase.equals("channel") || cue.phase.equals("ready"))) return false;
        if (cue.phase.equals("impact") && closed.containsKey(cue.cast)) return false; Track current = tracks.get(cue.entity);
        // Channel, ready and impact cues for the cast already running on that entity keep the
        // existing track instead of restarting it; a cast cue still restarts it.
        if ((cue.phase.equals("channel") || cue.phase.equals("ready")) && current != null && current.cast.equals(cue.cast)) return false;
        if (cue.phase.equals("impact") && current != null && current.cast.equals(cue.cast)) return false;
        if (cue.phase.equals("prepare") && closed.containsKey(cue.cast)) return false;
        // Prepare uses the cast time with an 8-tick floor and always shows CAST; guard poses use
        // duration clamped to 6..40; other CAST cues get 16 ticks and the rest 12; Track then
        // clamps to 4..120. E.g. a prepare with castTicks 3 lasts 8 ticks.
        Pose pose = profile(cue.effect, cue.plane); int ticks = cue.phase.equals("prepare") ? Math.max(8, cue.castTicks) : (pose.name().endsWith("GUARD") ? Math.max(6, Math.min(40, cue.duration)) : (pose == Pose.CAST ? 16 : 12)); if (cue.phase.equals("prepare")) pose = Pose.CAST; if (tracks.size() >= 64 && !tracks.containsKey(cue.entity)) tracks.remove(tracks.keySet().iterator().next()); tracks.put(cue.entity, new Track(pose, now, ticks, cue.cast));
        // Closing on cast and impact makes the checks above ignore late cues for the same cast.
        if (cue.phase.equals("cast") || cue.phase.equals("impact")) { closed.put(cue.cast, now); trim(); } return true;
    }

    private void trim() { while (closed.size() > 128) closed.remove(closed.keySet().iterator().next()); }
    /**
     * Checks alive itself, so an expired track reads as null even before expire removes it.
     */
    public Track get(int entity, int now) { Track t = tracks.get(entity); return t == null || !t.alive(now) ? null : t; }
    public void expire(int now) { tracks.values().removeIf(t -> !t.alive(now)); closed.entrySet().removeIf(e -> now - e.getValue() > 200); }
    public int size() { return tracks.size(); }
    public int history() { return closed.size(); }
    public void clear() { tracks.clear(); closed.clear(); }

    /** Ramps in over the first 16% and out over the last 24% of progress; zero outside [0, 1). */
    public static float envelope(float p) {
        if (!Float.isFinite(p) || p < 0f || p >= 1f) return 0f;
        // E.g. p 0.08 gives 0.5 and p 0.94 gives 0.25; from 0.16 to 0.76 both terms are at least
        // 1, so the result is 1.
        float in = p / 0.16f, out = (1f - p) / 0.24f;
        return Math.min(1f, Math.min(in, out));
    }

    /** Returns main-arm pitch/yaw/roll followed by off-arm pitch/yaw/roll. */
    public static float[] angles(Pose pose, float p, boolean right) {
        // Defaults to a raised main arm and a slightly lowered off arm; swing peaks at 1 mid-swing
        // for poses that push out and back.
        float swing = (float)Math.sin(Math.PI * p), mainPitch = -1.10f, mainYaw = 0f, mainRoll = 0f, offPitch = -0.20f, offYaw = 0f, offRoll = 0f;
        // Each case overrides only some defaults: THRUST keeps zero main roll and zero off yaw and
        // roll. CUT sweeps main yaw from 1.10 to -1.10 and roll from .45 to -.45 as p goes from 0
        // to 1, and VERTICAL brings pitch from -2.55 to -0.05.
        switch (pose) {
            case CUT: mainPitch = -1.15f + swing * .30f; mainYaw = 1.10f - p * 2.20f; mainRoll = .45f * (1f - 2f * p); offPitch = -.40f; break;
            case VERTICAL: mainPitch = -2.55f + p * 2.50f; mainYaw = -.25f; mainRoll = .12f; offPitch = -.50f; break;
            case THRUST: mainPitch = -1.10f - swing * .45f; mainYaw = -.10f; offPitch = -.55f; break;
            case CAST: mainPitch = -1.55f; mainYaw = -.35f; mainRoll = .18f; offPitch = -1.20f; offYaw = .35f; offRoll = -.18f; break;
            case SWORD_GUARD: mainPitch = -1.35f; mainYaw = -.60f; mainRoll = -.30f; offPitch = -1.00f; offYaw = .60f; offRoll = .20f; break;
            case HAND_GUARD: mainPitch = -1.65f; mainYaw = -.70f; mainRoll = .15f; offPitch = -1.65f; offYaw = .70f; offRoll = -.15f; break;
            case SHIELD_GUARD: mainPitch = -.60f; mainYaw = -.10f; offPitch = -1.30f; offYaw = .50f; offRoll = -.08f; break;
            case ARCANE_GUARD: mainPitch = -1.60f; mainYaw = -.30f; offPitch = -1.60f; offYaw = .30f; mainRoll = .10f; offRoll = -.10f; break;
        }
        // For the left side, yaw and roll are negated to mirror the pose; pitch is left unchanged.
        float sign = right ? 1f : -1f; return new float[] { mainPitch, mainYaw * sign, mainRoll * sign, offPitch, offYaw * sign, offRoll * sign };
    }
}
