/*
 * Keeps two registries that map passive stat ids and active skill profiles to a Style, seeded with
 * built-in passive stat names. Registration and lookups synchronize on the class. passives() turns
 * a stat map into the set of styles with positive values. active() resolves a skill cue by profile
 * and then by element, and color() gives each style its color.
 */
package br.zenratra;

import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Registered presentation interface for passive and active effects.
 * Mods contribute data only: ids map to a presentation style.
 */
public final class PresentationHooks
{
    public enum Style { FATAL, WIND, ARCANE, VITAL, GUARD, DARK, LIGHT, NATURE }
    private static final Map<String,Style> PASSIVE=new HashMap<>(), ACTIVE=new HashMap<>();
    static
    {
        for(String k:new String[]{"crit_chance","crit_damage","critical_chance","critical_damage","physical_damage","damage_percent","lifesteal","attack_speed"})PASSIVE.put(k,Style.FATAL);
        for(String k:new String[]{"speed","movement_speed","fall_resist"})PASSIVE.put(k,Style.WIND);
        for(String k:new String[]{"mana","mana_regen"})PASSIVE.put(k,Style.ARCANE);
        for(String k:new String[]{"health","health_regen"})PASSIVE.put(k,Style.VITAL);
        for(String k:new String[]{"armor","resistance","knockback_resist"})PASSIVE.put(k,Style.GUARD);
    }
    private PresentationHooks(){}
    public static synchronized boolean registerPassive(String id,Style s){return register(PASSIVE,id,s);}
    public static synchronized boolean registerActive(String profile,Style s){return register(ACTIVE,profile,s);}
    private static boolean register(Map<String,Style> m,String id,Style s)
    {
        // Ids must be 1 to 64 letters, digits, underscores or colons. Each map holds at most 128
        // ids, built-ins included, but an existing id can still be reassigned at that cap.
        if(id==null||!id.matches("[a-zA-Z0-9_:]{1,64}")||s==null||(!m.containsKey(id)&&m.size()>=128))return false;
        m.put(id,s); return true;
    }
    public static synchronized Set<Style> passives(Map<?,?> stats)
    {
        EnumSet<Style> out=EnumSet.noneOf(Style.class);
        // Only entries whose value is a Number above zero count, so a zero or a String value adds
        // nothing.
        for(Map.Entry<?,?>e:stats.entrySet()){Style s=PASSIVE.get(e.getKey());if(s!=null&&e.getValue() instanceof Number&&((Number)e.getValue()).doubleValue()>0)out.add(s);}
        return Collections.unmodifiableSet(out);
    }
    public static synchronized Style active(SkillCue c)
    {
        Style s=ACTIVE.get(c.profile); if(s!=null)return s;
        // Without a registered profile, trevas, luz and natureza get their own styles, and every
        // other element gets ARCANE.
        if(c.element.equals("trevas"))return Style.DARK; if(c.element.equals("luz"))return Style.LIGHT; if(c.element.equals("natureza"))return Style.NATURE;
        return Style.ARCANE;
    }
    public static int color(Style s)
    {
        switch(s){case FATAL:return 0xCE3948;case WIND:return 0xC6E4DE;case VITAL:case LIGHT:return Palette.color("luz");case GUARD:return Palette.color("terra");case DARK:return Palette.color("trevas");case NATURE:return Palette.color("natureza");default:return Palette.color("arcano");}
    }
}
