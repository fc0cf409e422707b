/*
 * Turns an incoming NBT compound into an immutable skill cue. parse first rejects compounds that
 * fail its checks: API version, entry count, id formats, phase name, and finite, bounded
 * coordinates. Only then does the private constructor read every field, clamping counters and
 * sizes into fixed ranges. key, impactSkill and strength derive their values from the stored
 * fields, so they rely on those clamps.
 */
package br.zenratra;

import java.util.Arrays;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.Vec3d;

public final class SkillCue {
    public final String cast, skill, effect, phase, element, profile, plane;
    public final String summonForm;
    public final String resonanceId, resonanceProfile;
    public final boolean resonanceActive;
    public final int entity, dimension, rank, maxRank, stage, delay, duration, castTicks, elapsedTicks;
    public final Vec3d from, to;
    public final double range, width, height, radius;
    public final boolean sword, weaponShot;
    public final float weaponCharge;
    public final boolean classIdentityPresent;
    public final ClassArt.Pair classes;

    private SkillCue(NBTTagCompound c) {
        // Presence is recorded separately from the classes pair, which is built from the nested
        // compound either way.
        classIdentityPresent = c.func_74764_b("classIdentity");
        NBTTagCompound ids = c.func_74775_l("classIdentity");
        classes = new ClassArt.Pair(ids.func_74779_i("primary"), ids.func_74779_i("secondary"));
        float charge = c.func_74760_g("weaponCharge");
        // A NaN or infinite charge becomes 0, and finite values are held to 0..1, so 1.7 reads as
        // 1.
        weaponCharge = Float.isFinite(charge) ? Math.max(0F, Math.min(1F, charge)) : 0F;
        cast = c.func_74779_i("cast"); skill = c.func_74779_i("skill"); effect = c.func_74779_i("effect");
        // Elements that Palette.valid rejects fall back to "vigor".
        phase = c.func_74779_i("phase"); element = Palette.valid(c.func_74779_i("element")) ? c.func_74779_i("element") : "vigor";
        profile = c.func_74779_i("visual"); plane = c.func_74779_i("cutPlane");
        entity = c.func_74762_e("entity"); dimension = c.func_74762_e("dimension");
        // maxRank starts at 1, so strength never divides by zero.
        rank = clamp(c.func_74762_e("rank"), 0, 20); maxRank = clamp(c.func_74762_e("maxRank"), 1, 20);
        stage = clamp(c.func_74762_e("stage"), 1, 20); delay = clamp(c.func_74762_e("impactDelay"), 0, 100);
        duration = clamp(c.func_74762_e("duration"), 0, 200);
        from = new Vec3d(c.func_74769_h("x"), c.func_74769_h("y"), c.func_74769_h("z"));
        to = new Vec3d(c.func_74769_h("tx"), c.func_74769_h("ty"), c.func_74769_h("tz"));
        range = bound(c, "range", 32); width = bound(c, "width", 18);
        height = bound(c, "height", 18); radius = bound(c, "radius", 12);
        castTicks = clamp(c.func_74762_e("castTicks"), 0, 120);
        // castTicks must be assigned first because elapsed progress is capped by it: castTicks 60
        // with elapsedTicks 90 stores 60.
        elapsedTicks = clamp(c.func_74762_e("elapsedTicks"), 0, castTicks);
        summonForm = c.func_74779_i("summonForm");
        NBTTagCompound resonance = c.func_74775_l("resonance");
        resonanceId = resonance.func_74779_i("id"); resonanceProfile = resonance.func_74779_i("profile");
        resonanceActive = resonance.func_74767_n("active");
        sword = c.func_74767_n("sword"); weaponShot = c.func_74767_n("weaponShot");
    }
    /**
     * Negative sizes read as 0 and large ones stop at max. parse has already turned away
     * non-finite values, which min and max would pass through unchanged.
     */
    private static double bound(NBTTagCompound c, String k, double max) { return Math.max(0D, Math.min(max, c.func_74769_h(k))); }
    private static int clamp(int v, int min, int max) { return Math.max(min, Math.min(max, v)); }

    public static SkillCue parse(NBTTagCompound c) {
        // Also refuses a compound whose func_186856_d count exceeds 40.
        if (c == null || c.func_74762_e("apiVersion") != 1 || c.func_186856_d() > 40) return null;
        // skill must be 1 to 64 lowercase letters, digits or underscores. cast must be 36 hex
        // digits or hyphens, the length of a textual UUID.
        if (!c.func_74779_i("skill").matches("[a-z0-9_]{1,64}") || !c.func_74779_i("cast").matches("[a-fA-F0-9-]{36}")) return null;
        if (!Arrays.asList("cast","impact","terrain","prepare","channel","ready","release","cancel").contains(c.func_74779_i("phase"))) return null;
        // The positions and the four sizes must be finite and at most 3.0E7 in magnitude; the
        // sizes get their tighter limits later in bound.
        for (String k : new String[]{"x","y","z","tx","ty","tz","range","width","height","radius"})
            if (!Double.isFinite(c.func_74769_h(k)) || Math.abs(c.func_74769_h(k)) > 3.0E7D) return null;
        return new SkillCue(c);
    }
    /**
     * Channel and ready cues add elapsedTicks so that successive progress updates of one cast get
     * distinct keys, such as "<cast>:channel:40". Other phases key on cast and phase alone.
     */
    public String key() { return cast + ":" + phase + (phase.equals("channel") || phase.equals("ready") ? ":" + elapsedTicks : ""); }
    public boolean impactSkill() { return effect.equals("SLASH") || effect.equals("FISSURE") || effect.equals("METEOR"); }
    /**
     * With stage 5, rank 10 and maxRank 20 this gives 0.35+0.40+0.15=0.90. A rank above maxRank
     * can push the sum past 1, and the min caps it.
     */
    public float strength() { return Math.min(1F, 0.35F + 0.08F * stage + 0.30F * rank / maxRank); }
}
