package net.minecraft.item;

/** Stand-in for the host's sword. */
public class ItemSword extends Item {
}
