package br.exomod.rpg;

/** Stand-in for ExoMod's class definition: its tags and the level it needs. */
public final class IdentityDefinition {
    public final String[] tags;
    public final int level;

    public IdentityDefinition(int level, String... tags) { this.level = level; this.tags = tags; }
}
