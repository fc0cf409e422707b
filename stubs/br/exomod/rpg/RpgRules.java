package br.exomod.rpg;

import br.exomod.data.ExoData;
import br.exomod.skills.SkillDefinition;

/** Stand-in for ExoMod's RPG rules: something is usable once the player's level reaches its own. */
public final class RpgRules {
    public static boolean classUsable(ExoData data, String id) {
        IdentityDefinition definition = RpgRegistry.playerClass(id);
        return definition != null && data.level >= definition.level;
    }

    /** A title is usable by the player who holds it. */
    public static boolean titleUsable(ExoData data, String title) { return !title.isEmpty() && title.equals(data.playerTitle); }

    public static boolean usable(ExoData data, SkillDefinition skill) { return data.level >= skill.level; }
}
