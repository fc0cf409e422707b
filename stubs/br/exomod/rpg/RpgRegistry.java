package br.exomod.rpg;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for ExoMod's RPG registry: the player classes by id. */
public final class RpgRegistry {
    public static final Map<String, IdentityDefinition> classes = new HashMap<>();

    public static IdentityDefinition playerClass(String id) { return classes.get(id); }
}
