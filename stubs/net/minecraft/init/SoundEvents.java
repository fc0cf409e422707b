package net.minecraft.init;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;

/** Stand-in for the host's vanilla sounds the mod layers under its own. */
public final class SoundEvents {
    public static final SoundEvent field_187534_aX = new SoundEvent(new ResourceLocation("entity.endermen.teleport"));
    public static final SoundEvent field_187730_dW = new SoundEvent(new ResourceLocation("entity.player.attack.sweep"));
}
