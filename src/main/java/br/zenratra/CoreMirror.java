/*
 * Reads the local player's RPG data and origin lineage by reflection on optional classes, and
 * converts them into cosmetic looks and plain values. bind resolves its handles once, in two
 * independent groups, so a missing origins module does not disable the RPG readers, or the
 * reverse. Each reader calls ready or bind first, and returns an empty or neutral value when
 * reflection fails. warn logs these failures at most once a minute. Race results are cached per
 * lineage until clear is called.
 */
package br.zenratra;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;

import org.apache.logging.log4j.LogManager;

/** Core-backed identity, cooldowns and Origins state translated into cosmetic looks. */
public final class CoreMirror {
    /**
     * Race colour comes from the lineage art palette entry 2 when art exists. Otherwise it uses
     * the first match in this order: light and dark together, light, dark, water, nature, fire,
     * air, then a default. For example, tags {fire, water} take water's colour.
     */
    public static final class Race {
        public final Set<String> tags; public final int tier, color; public final RaceArtLook art; public final String lineage;
        /**
         * Builds a race with no lineage, so the colour comes from the tags.
         */
        public Race(Set<String> tags,int tier){this(tags,tier,"");}
        public Race(Set<String> tags,int tier,String lineage){this.lineage=lineage;art=RaceArtLook.get(lineage);this.tags=Collections.unmodifiableSet(new HashSet<>(tags));this.tier=VisualBudget.tier(tier);color=art!=null?art.colors[2]:tags.contains("light")&&tags.contains("dark")?0xC99AFF:tags.contains("light")?0xFFE5A0:tags.contains("dark")?0x8451D9:tags.contains("water")?0x65CAED:tags.contains("nature")?0x8DE6A4:tags.contains("fire")?0xFF845D:tags.contains("air")?0xAAE6EF:0xB8D7EB;}
    }
    /**
     * All handles stay null until bind succeeds for them.
     */
    private Field cooldowns, originsData, originsVisuals, lineageTags, lineageTier; private Field classId,secondaryClass,titleId,equipped,
        classTags,passiveEffects,passiveTarget,passiveDamage,levelField,karmaField; private Method ready, player, find, slotCount, classUsable, titleUsable, classDef, passiveDef, passiveUsable, lineageGet; private boolean checked; private long lastWarning;
    /**
     * Caches Race objects by lineage id, up to 192 entries.
     */
    private final Map<String,Race> lineageCache=new HashMap<>();

    /**
     * Handles are assigned in sequence, so a failure partway leaves every handle after it null.
     * Readers that catch RuntimeException fall back to their empty result in that case.
     */
    public void bind(){ if(checked)return; checked=true; try{Class<?> state=Class.forName("br.exomod.client.ExoMenuState"); ready=state.getMethod("ready"); player=state.getMethod("player"); find=state.getMethod("find",String.class); Class<?> data=Class.forName("br.exomod.data.ExoData"); levelField=data.getField("level"); karmaField=data.getField("karma"); cooldowns=data.getField("cooldowns"); classId=data.getField("playerClass"); secondaryClass=data.getField("secondaryClass"); slotCount=data.getMethod("classSlotCount"); titleId=data.getField("playerTitle"); equipped=data.getField("equipped"); classTags=Class.forName("br.exomod.rpg.IdentityDefinition").getField("tags"); classDef=Class.forName("br.exomod.rpg.RpgRegistry").getMethod("playerClass",String.class); Class<?> rules=Class.forName("br.exomod.rpg.RpgRules"); classUsable=rules.getMethod("classUsable",data,String.class); titleUsable=rules.getMethod("titleUsable",data,String.class); Class<?> skill=Class.forName("br.exomod.skills.SkillDefinition"); passiveEffects=skill.getField("effects"); passiveTarget=skill.getField("target"); passiveDamage=skill.getField("flatDamage"); passiveDef=Class.forName("br.exomod.skills.SkillRegistry").getMethod("get",String.class); passiveUsable=rules.getMethod("usable",data,skill); }catch(ReflectiveOperationException|LinkageError ignored){}
        // This second group is tried even when the first failed, and fills only the origins
        // handles.
        try{ Class<?> client=Class.forName("br.exoorigens.Client"); originsData=client.getField("data"); originsVisuals=client.getField("visuals"); lineageGet=Class.forName("br.exoorigens.Lineages").getMethod("get",String.class); Class<?> race=Class.forName("br.exoorigens.Lineages$Race"); lineageTags=race.getField("tags"); lineageTier=race.getField("tier"); }catch(ReflectiveOperationException|LinkageError ignored){} }
    /**
     * Returns a copy, so callers cannot change the shared tag.
     */
    public NBTTagCompound tactical(){ try{bind(); if(!ready())return new NBTTagCompound(); return ((NBTTagCompound)Class.forName("br.exomod.client.ExoMenuState").getMethod("tactical").invoke(null)).func_74737_b();}catch(ReflectiveOperationException|LinkageError e){return new NBTTagCompound();} }
    public void clear(){lineageCache.clear();}
    /**
     * Reports not ready when the ready handle never resolved.
     */
    public boolean ready(){ bind(); try{return ready!=null&&(Boolean)ready.invoke(null);}catch(ReflectiveOperationException e){warn(e);return false;} }
    /**
     * Copies the cooldown map, so later edits by the caller do not reach the source data.
     */
    public Map<String,Integer> cooldowns(){ try{return ready()?new HashMap<>((Map<String,Integer>)cooldowns.get(player.invoke(null))):Collections.emptyMap();}catch(ReflectiveOperationException e){warn(e);return Collections.emptyMap();} }
    /**
     * Class tags are added only when the class is usable. Each non-empty equipped skill that is
     * usable adds to the active count, adds its passive traits, adds FATAL for a CRITICAL target
     * with positive flat damage, and adds one colour. The colour is the first match among mana,
     * health, stamina or speed, armor or resistance, and luck, defaulting to vigor; effects
     * {armor, luck} give terra. The title counts only when it is non-empty and usable.
     */
    public IdentityLook identity(){ if(!ready())return IdentityLook.empty(); try{Object rpg=player.invoke(null); String cls=(String)classId.get(rpg),title=(String)titleId.get(rpg); Set<String> tags=new HashSet<>(); if((Boolean)classUsable.invoke(null,rpg,cls)){Object def=classDef.invoke(null,cls);if(def!=null)tags.addAll(Arrays.asList((String[])classTags.get(def)));} int active=0; List<Integer> colors=new ArrayList<>(); Set<PresentationHooks.Style> traits=new HashSet<>(); for(String skill:(String[])equipped.get(rpg)) if(!skill.isEmpty()){Object def=passiveDef.invoke(null,skill);if(def!=null&&(Boolean)passiveUsable.invoke(null,rpg,def)){active++;Map<String,Double>fx=(Map<String,Double>)passiveEffects.get(def);traits.addAll(PresentationHooks.passives(fx));if("CRITICAL".equals(passiveTarget.get(def))&&passiveDamage.getDouble(def)>0)traits.add(PresentationHooks.Style.FATAL);colors.add(Palette.color(fx.containsKey("mana")||fx.containsKey("mana_regen")?"arcano":fx.containsKey("health")||fx.containsKey("health_regen")?"luz":fx.containsKey("stamina")||fx.containsKey("speed")||fx.containsKey("movement_speed")?"vento":fx.containsKey("armor")||fx.containsKey("resistance")?"terra":fx.containsKey("luck")?"fortuna":"vigor"));}} return new IdentityLook(tags,active,!title.isEmpty()&&(Boolean)titleUsable.invoke(null,rpg,title),colors.stream().mapToInt(Integer::intValue).toArray(),traits);}catch(ReflectiveOperationException|RuntimeException e){warn(e);return IdentityLook.empty();} }
    /**
     * The secondary class is kept only with at least 2 class slots and when it is usable.
     */
    public ClassArt.Pair classes(){ if(!ready())return new ClassArt.Pair("",""); try{Object rpg=player.invoke(null);String a=(String)classId.get(rpg),b=(String)secondaryClass.get(rpg);if(!(Boolean)classUsable.invoke(null,rpg,a))a="";if((Integer)slotCount.invoke(rpg)<2||!(Boolean)classUsable.invoke(null,rpg,b))b="";return new ClassArt.Pair(a,b);}catch(ReflectiveOperationException|RuntimeException e){return new ClassArt.Pair("","");} }
    /**
     * Returns {level, karma}, or {-1, 0} when the data is unavailable.
     */
    public int[] progression(){ if(!ready())return new int[]{-1,0}; try{Object rpg=player.invoke(null);return new int[]{levelField.getInt(rpg),karmaField.getInt(rpg)};}catch(ReflectiveOperationException|RuntimeException e){return new int[]{-1,0};} }
    /**
     * Returns the entry's effect string, or an empty string when the item is not found.
     */
    public String effect(String item){ try{NBTTagCompound entry=(NBTTagCompound)find.invoke(null,item);return entry==null?"":entry.func_74779_i("effect");}catch(ReflectiveOperationException|NullPointerException e){warn(e);return "";} }

    /**
     * The local player reads the single origins tag, and other players are looked up in the
     * visuals map by UUID string. Any non-tag value yields an empty compound, and a found tag is
     * copied.
     */
    public NBTTagCompound origins(EntityPlayer player){ bind(); try{if(originsData==null)return new NBTTagCompound();Object data=player==Minecraft.func_71410_x().field_71439_g?originsData.get(null):((Map<?,?>)originsVisuals.get(null)).get(player.func_110124_au().toString());return data instanceof NBTTagCompound?((NBTTagCompound)data).func_74737_b():new NBTTagCompound();}catch(ReflectiveOperationException e){warn(e);return new NBTTagCompound();} }
    /**
     * A cached lineage returns early, ignoring the current coarse race and stage. Tier starts from
     * the stage and is replaced by the definition's tier when one is found, and the coarse race is
     * added as a tag. Only non-empty lineages are cached, and only while fewer than 192 are
     * stored.
     */
    public Race race(EntityPlayer player){ NBTTagCompound tag=origins(player); String coarse=tag.func_74779_i("race"), lineage=tag.func_74779_i("lineage"); int tier=VisualBudget.tier(tag.func_74762_e("stage")); Set<String> tags=new HashSet<>(); try{ if(!lineage.isEmpty()){ Race cached=lineageCache.get(lineage); if(cached!=null)return cached; Object definition=lineageGet==null?null:lineageGet.invoke(null,lineage); if(definition!=null){tags.addAll(Arrays.asList((String[])lineageTags.get(definition)));tier=VisualBudget.tier(lineageTier.getInt(definition));} } }catch(ReflectiveOperationException|LinkageError e){warn(e);} if(!coarse.isEmpty()) tags.add(coarse); Race out=new Race(tags,tier,lineage); if(!lineage.isEmpty()&&lineageCache.size()<192)lineageCache.put(lineage,out); return out; }

    /**
     * A warning is logged only when more than 60,000 ms have passed since the previous one.
     */
    private void warn(Throwable cause){ if(System.currentTimeMillis()-lastWarning>60_000L){lastWarning=System.currentTimeMillis();LogManager.getLogger("Exo Visual").warn("Client adapter unavailable; presentation fallback only.",cause);} }
}
