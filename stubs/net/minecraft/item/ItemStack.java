package net.minecraft.item;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;

/**
 * Stand-in for the host's item stack: item, count and tag. An empty stack holds air. A stack
 * read from NBT takes "id", "Count" and "tag"; an enchanted stack has an "ench" tag.
 */
public final class ItemStack {
    private static final Item AIR = new Item().setRegistryName(new ResourceLocation("air"));
    public static final ItemStack field_190927_a = new ItemStack((Item) null);
    private final Item item;
    private final int count;
    private NBTTagCompound tag;

    public ItemStack(Item item) {
        this.item = item;
        count = 1;
    }

    public ItemStack(NBTTagCompound compound) {
        item = Item.field_150901_e.func_82594_a(new ResourceLocation(compound.func_74779_i("id")));
        count = compound.func_74762_e("Count");
        if (compound.func_74764_b("tag")) tag = compound.func_74775_l("tag");
    }

    public boolean func_190926_b() { return item == null || item == AIR || count <= 0; }

    public Item func_77973_b() { return func_190926_b() ? AIR : item; }

    public boolean func_77942_o() { return tag != null; }

    public NBTTagCompound func_77978_p() { return tag; }

    public void setTagCompound(NBTTagCompound tag) { this.tag = tag; }

    /**
     * Any "ench" key counts here; the host needs a non-empty enchantment list.
     */
    public boolean func_77948_v() { return tag != null && tag.func_74764_b("ench"); }
}
