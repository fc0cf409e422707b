package net.minecraft.inventory;

/** Stand-in for the host's equipment slots. */
public enum EntityEquipmentSlot { MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD }
