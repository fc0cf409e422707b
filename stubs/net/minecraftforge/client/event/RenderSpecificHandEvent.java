package net.minecraftforge.client.event;

import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHand;
import net.minecraftforge.fml.common.eventhandler.Event;

/** Stand-in for Forge's first-person hand event; cancelling it keeps the vanilla hand undrawn. */
public class RenderSpecificHandEvent extends Event {
    private final EnumHand hand;
    private final float partialTicks, swingProgress, equipProgress;
    private final ItemStack stack;

    /**
     * Forge's event also takes and returns the interpolated pitch, which this stub leaves out.
     */
    public RenderSpecificHandEvent(EnumHand hand, float partialTicks, float swingProgress, float equipProgress, ItemStack stack) {
        this.hand = hand; this.partialTicks = partialTicks; this.swingProgress = swingProgress; this.equipProgress = equipProgress; this.stack = stack;
    }

    @Override public boolean isCancelable() { return true; }

    public EnumHand getHand() { return hand; }
    public float getPartialTicks() { return partialTicks; }
    public float getSwingProgress() { return swingProgress; }
    public float getEquipProgress() { return equipProgress; }
    public ItemStack getItemStack() { return stack; }
}
