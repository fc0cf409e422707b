/*
 * Rations particle spawns: begin refills the per-tick tokens, and each allow spends one unless the
 * caller's live count has reached the cap.
 */
package br.zenratra;

/** Per-tick spawn quota bounded by a live-count cap. */
public final class VisualBudget {
    private int tokens;
    private final int perTick, cap;

    public VisualBudget(int perTick, int cap) { this.perTick = Math.max(0, perTick); this.cap = Math.max(0, cap); }

    /**
     * Tokens start at 0, so allow refuses until begin has run.
     */
    public void begin() { tokens = perTick; }

    public boolean allow(int live) {
        if (tokens <= 0 || live >= cap) return false;
        tokens--;
        return true;
    }

    public static int tier(int level) { return Math.max(1, Math.min(6, level)); }

    /**
     * Tiers 1 to 6 give radii from 0.84 up to 1.79.
     */
    public static float radius(int level) { return 0.65F + 0.19F * tier(level); }
}
