package net.minecraft.util;

/** Stand-in for the host's hand sides. */
public enum EnumHandSide {
    LEFT, RIGHT;

    public EnumHandSide func_188468_a() { return this == LEFT ? RIGHT : LEFT; }
}
