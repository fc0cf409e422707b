package br.exomod.skills;

import java.util.Map;

/** Stand-in for ExoMod's skill definition: stat effects, target, flat damage and the level it needs. */
public final class SkillDefinition {
    public final Map<String, Double> effects;
    public final String target;
    public final double flatDamage;
    public final int level;

    public SkillDefinition(Map<String, Double> effects, String target, double flatDamage, int level) {
        this.effects = effects; this.target = target; this.flatDamage = flatDamage; this.level = level;
    }
}
