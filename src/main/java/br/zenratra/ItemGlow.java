/*
 * Derives the glow of one item stack from its registry name and tag data. read() decides whether
 * tag values are honored, picks element, tier, style, coverage and a weapon kind, and wraps them
 * in a new instance; none() and preview() give fixed looks. The constructor clamps tier to 0..3,
 * folds style into 0..15 and turns element names into colors through Palette.
 */
package br.zenratra;

import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemSword;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;

/** Visual identity of one semantic item. */
public final class ItemGlow
{
    /**
     * coverage is the only mutable field, and read sets it after construction.
     */
    public final boolean active, arsenal; public final int tier, color, secondary, style; public int coverage;
    public final String element, kind;
    private ItemGlow(boolean active,int tier,String element,String secondary){this(active,tier,element,secondary,false,0,"");}
    private ItemGlow(boolean active,int tier,String element,String secondary,boolean arsenal,int style,String kind)
    {
        this.active=active; this.tier=Math.max(0,Math.min(3,tier)); this.element=element; this.color=Palette.color(element);
        this.secondary=secondary.isEmpty()?color:Palette.color(secondary);
        this.arsenal=arsenal; this.style=Math.floorMod(style,16); this.kind=kind;
    }
    private static final ItemGlow NONE = new ItemGlow(false,0,"arcano","");
    public static ItemGlow none(){return NONE;}

    public static ItemGlow read(ItemStack stack)
    {
        if(stack==null||stack.func_190926_b()||stack.func_77973_b().getRegistryName()==null) return NONE;
        ResourceLocation id=stack.func_77973_b().getRegistryName(); String p=id.func_110623_a();
        boolean origin="exoorigens".equals(id.func_110624_b()); boolean arsenal="exoarsenal".equals(id.func_110624_b())&&GearLook.known(p);
        NBTTagCompound tag=stack.func_77942_o()?stack.func_77978_p():new NBTTagCompound();
        // Tier and element come from the tag only for EXOORIGENS items and known EXOARSENAL items;
        // every other stack keeps tier 0 and arcano.
        boolean tagged=origin||arsenal; int tier=tagged?Math.max(0,Math.min(3,tag.func_74762_e("tier"))):0;
        String e=tagged&&Palette.valid(tag.func_74779_i("element"))?tag.func_74779_i("element"):"arcano";
        String second=tagged&&Palette.valid(tag.func_74779_i("secondary"))?tag.func_74779_i("secondary"):"";
        boolean legacy=origin&&p.equals("sword")&&stack.func_77973_b().getClass().getName().startsWith("br.exoarsenal.");
        // EXOORIGENS items light up from tier 1, and EXOARSENAL items and legacy swords also light
        // up when the rolled flag is set. Any stack lights up when func_77948_v() holds.
        boolean on=stack.func_77948_v()||origin&&tier>=1||(arsenal||legacy)&&(tag.func_74767_n("rolled")||tier>=1);
        // Checks run in order, so a name ending in _rifle is a rifle even when the item is an
        // ItemSword; other ItemSword items become blade.
        String kind=p.endsWith("_rifle")?"rifle":p.endsWith("_pistol")?"pistol":p.equals("war_axe")?"axe":p.equals("dark_sabre")?"sabre":p.equals("noble_rapier")?"rapier":stack.func_77973_b() instanceof ItemSword?"blade":"other";
        ItemGlow out=new ItemGlow(on,tier,e,second,arsenal||legacy,tag.func_74762_e("style"),kind); out.coverage=Math.floorMod(tag.func_74762_e("coverage"),4); return out;
    }
    public static ItemGlow preview(int tier,String element){return new ItemGlow(true,tier,element,"");}
}
