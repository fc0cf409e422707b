package net.minecraft.item;

/** Stand-in for the host's tool. */
public class ItemTool extends Item {
}
