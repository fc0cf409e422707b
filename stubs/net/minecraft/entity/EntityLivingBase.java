package net.minecraft.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumHandSide;
import net.minecraft.world.World;

/**
 * Stand-in for the host's living entity: held items and armor slots, primary hand side, the
 * hand in use and for how many ticks, blocking, and swing progress.
 */
public class EntityLivingBase extends Entity {
    private final Map<EntityEquipmentSlot, ItemStack> equipment = new EnumMap<>(EntityEquipmentSlot.class);
    private EnumHand activeHand;
    private int useTicks;
    public EnumHandSide primaryHand = EnumHandSide.RIGHT;
    /** Whether the item in use blocks, as a shield does. */
    public boolean blocking;
    public boolean field_82175_bq;
    public float swingProgress, prevSwingProgress;
    public float field_70761_aq;

    public EntityLivingBase(World world) { super(world); }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (activeHand != null) useTicks++;
    }

    public ItemStack func_184582_a(EntityEquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.field_190927_a); }

    public void func_184201_a(EntityEquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack func_184614_ca() { return func_184582_a(EntityEquipmentSlot.MAINHAND); }

    public ItemStack func_184592_cb() { return func_184582_a(EntityEquipmentSlot.OFFHAND); }

    public EnumHandSide func_184591_cq() { return primaryHand; }

    /** Starts using the item in a hand; null stops. */
    public void func_184598_c(EnumHand hand) { activeHand = hand; useTicks = 0; }

    public boolean func_184587_cr() { return activeHand != null; }

    public EnumHand func_184600_cs() { return activeHand; }

    public ItemStack func_184607_cu() {
        return activeHand == null ? ItemStack.field_190927_a : func_184582_a(activeHand == EnumHand.MAIN_HAND ? EntityEquipmentSlot.MAINHAND : EntityEquipmentSlot.OFFHAND);
    }

    public int func_184612_cw() { return activeHand == null ? 0 : useTicks; }

    /**
     * No five-tick delay here; the host counts blocking only after 5 ticks of use.
     */
    public boolean func_184585_cz() { return activeHand != null && blocking; }

    /**
     * No wrap here; the host adds 1 when swingProgress is below prevSwingProgress.
     */
    public float func_70678_g(float partialTicks) { return prevSwingProgress + (swingProgress - prevSwingProgress) * partialTicks; }
}
