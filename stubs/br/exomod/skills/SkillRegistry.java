package br.exomod.skills;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for ExoMod's skill registry: definitions by id. */
public final class SkillRegistry {
    public static final Map<String, SkillDefinition> skills = new HashMap<>();

    public static SkillDefinition get(String id) { return skills.get(id); }
}
