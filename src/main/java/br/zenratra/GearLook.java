/*
 * Collects the glow of a living entity's four worn armor slots and decides which item names count
 * as EXOARSENAL gear. read() calls piece() once for each slot, in head, chest, legs, feet order.
 * piece() passes a stack to ItemGlow.read only when it is EXOARSENAL armor and uses none()
 * otherwise, and the constructor marks the look active if any slot glows. armor() and known() are
 * name predicates; ItemGlow uses known() to decide whether EXOARSENAL tag values are read. skin()
 * maps an armor stack to a numeric model variant.
 */
package br.zenratra;

import java.util.Arrays;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

/** Glow of the four worn EXOARSENAL armor pieces. */
public final class GearLook
{
    /**
     * Shared look with all four slots empty, so its active flag is false.
     */
    public static final GearLook NONE = new GearLook(ItemGlow.none(), ItemGlow.none(), ItemGlow.none(), ItemGlow.none());
    public final ItemGlow head, chest, legs, feet; public final boolean active;
    public GearLook(ItemGlow head, ItemGlow chest, ItemGlow legs, ItemGlow feet)
    {
        this.head = head; this.chest = chest; this.legs = legs; this.feet = feet;
        active = head.active || chest.active || legs.active || feet.active;
    }
    /** Armor item paths: a few fixed pieces plus the prefixed armor families. */
    public static boolean armor(String path)
    {
        return Arrays.asList("eyepatch","oni_mask","ranger_hood","runic_chestplate","inferno_chestplate").contains(path)
                || path.startsWith("elo_") || path.startsWith("medieval_") || path.startsWith("noble_")
                || path.startsWith("shadow_") || path.startsWith("plate_") || path.startsWith("raider_")
                || path.startsWith("lamellar_") || path.startsWith("warden_");
    }
    /** Known EXOARSENAL item paths. */
    public static boolean known(String p)
    {
        return Arrays.asList("dagger","twin_daggers","greatsword","katana","spear","halberd","scythe","quarterstaff",
                "arcane_staff","wand","gauntlets","battle_mace","arcane_bow","runic_crossbow").contains(p)
                || armor(p) || p.endsWith("_pistol") || p.endsWith("_rifle")
                || p.equals("longsword") || p.equals("noble_rapier") || p.equals("dark_sabre")
                || p.equals("war_axe") || p.equals("colossal_axe") || p.equals("warhammer");
    }
    /** Model variant: family * 4 + coverage for the eight families, 32 and up for the fixed pieces. */
    public static int skin(ItemStack s)
    {
        String p = s.func_77973_b().getRegistryName().func_110623_a();
        String[] exact = {"eyepatch","oni_mask","ranger_hood","runic_chestplate","inferno_chestplate"};
        // The five fixed pieces take 32 to 36 in list order, so oni_mask gives 33 and never
        // collides with the family variants 0 to 31.
        for (int i = 0; i < exact.length; i++) if (p.equals(exact[i])) return 32 + i;
        String[] families = {"elo","medieval","noble","shadow","plate","raider","lamellar","warden"};
        int family = 0;
        // A name that matches no family prefix keeps family 0 and so shares the first family's
        // variants.
        for (int i = 0; i < families.length; i++) if (p.startsWith(families[i] + "_")) family = i;
        NBTTagCompound tag = s.func_77942_o() ? s.func_77978_p() : new NBTTagCompound();
        // Coverage is folded into 0..3 by floorMod, so noble_boots with a coverage of 6 gives 2 *
        // 4 + 2 = 10.
        return Math.floorMod(family, 8) * 4 + Math.floorMod(tag.func_74762_e("coverage"), 4);
    }
    private static ItemGlow piece(EntityLivingBase entity, EntityEquipmentSlot slot)
    {
        ItemStack s = entity.func_184582_a(slot);
        return !s.func_190926_b() && s.func_77973_b().getRegistryName() != null
                && "exoarsenal".equals(s.func_77973_b().getRegistryName().func_110624_b())
                && armor(s.func_77973_b().getRegistryName().func_110623_a()) ? ItemGlow.read(s) : ItemGlow.none();
    }
    public static GearLook read(EntityLivingBase entity)
    {
        return new GearLook(piece(entity,EntityEquipmentSlot.HEAD), piece(entity,EntityEquipmentSlot.CHEST),
                piece(entity,EntityEquipmentSlot.LEGS), piece(entity,EntityEquipmentSlot.FEET));
    }
}
