/*
 * Caches the class pair of other entities by entity id, fed with NBT packages through a sink
 * registered by reflection. A cached pair is returned only while its dimension and owner UUID
 * match the entity and it is at most 100 ticks old; otherwise get returns an inactive Pair. The
 * cache holds at most 64 entries, evicting the earliest inserted, and tick removes stale ones.
 */
package br.zenratra;

import java.util.LinkedHashMap;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.entity.Entity;
import net.minecraft.nbt.NBTTagCompound;

/** Class looks of other players, received through ExoMod's ClassVisualApi when it is present. */
public final class ClassLooks {
    private static final LinkedHashMap<Integer, Entry> entries = new LinkedHashMap<>();
    private static final class Entry { final UUID owner; final int dimension; final int tick; final ClassArt.Pair pair; Entry(UUID o,int d,int t,ClassArt.Pair p){owner=o;dimension=d;tick=t;pair=p;} }
    /**
     * Returns false when the registration class or method cannot be reached.
     */
    public static boolean bind(Consumer<NBTTagCompound> sink){
        try{ Class.forName("br.exomod.api.ClassVisualApi").getMethod("register",String.class,Consumer.class).invoke(null,"zenratra:classes",sink); return true; }
        catch(ReflectiveOperationException|LinkageError ignored){ return false; }
    }
    public static void accept(NBTTagCompound package_, int now, int dimension){
        // A package is accepted only with apiVersion 1, the class_identity presentation, and the
        // receiver's dimension.
        if(package_==null||package_.func_74762_e("apiVersion")!=1||!package_.func_74779_i("presentation").equals("class_identity")) return;
        if(package_.func_74762_e("dimension")!=dimension) return;
        // An owner string that is not a valid UUID throws IllegalArgumentException, and the
        // package is dropped.
        try{ put(package_.func_74762_e("entity"), UUID.fromString(package_.func_74779_i("owner")), dimension, now,
            new ClassArt.Pair(package_.func_74779_i("primary"),package_.func_74779_i("secondary"))); }catch(IllegalArgumentException ignored){}
    }
    /**
     * Re-putting an existing id keeps its original insertion position, so eviction order follows
     * first arrival.
     */
    public static void put(int id, UUID owner, int dimension, int now, ClassArt.Pair pair){ if(entries.size()>=64&&!entries.containsKey(id))entries.remove(entries.keySet().iterator().next()); entries.put(id,new Entry(owner,dimension,now,pair)); }
    /**
     * Entries age by the tick of their last put. Stored at tick 50, an entry is stale at now 151
     * because 101 > 100.
     */
    public static ClassArt.Pair get(Entity entity, int now){ Entry e=entries.get(entity.func_145782_y()); if(e==null||e.dimension!=entity.field_71093_bK||!e.owner.equals(entity.func_110124_au())||now-e.tick>100)return new ClassArt.Pair("",""); return e.pair; }
    public static void tick(int now){ entries.values().removeIf(e->now-e.tick>100); } public static void clear(){entries.clear();} public static int size(){return entries.size();}
}
