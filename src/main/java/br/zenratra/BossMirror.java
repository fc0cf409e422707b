/*
 * Finds champion bosses around the local player by reflection on a class that may be absent, and
 * turns each one into an immutable View holding its rank, cast kind, element id and mark. bind
 * resolves every handle once. If any lookup fails, type is set to null, and nearby then always
 * returns an empty list. Results are sorted ascending by each boss's func_70068_e value against
 * field_71439_g, and the list is capped at VisualSettings.maxBosses.
 */
package br.zenratra;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.util.math.BlockPos;

/** EntityChampion bridge. */
public final class BossMirror {
    /**
     * Normalises the raw values. Rank is clamped to 0..3, and a kind outside 0..2 becomes -1. For
     * example, rank 7 becomes 3 and kind 5 becomes -1.
     */
    public static final class View {
        public final Entity entity; public final int rank; public final int kind;
        public final String element; public final BlockPos mark;
        public View(Entity entity, int rank, int kind, String element, BlockPos mark) {
            this.entity=entity; this.rank=Math.max(0,Math.min(3,rank)); this.kind=kind>=0&&kind<3?kind:-1;
            this.element=element; this.mark=mark;
        }
    }
    /**
     * resolved is set before the lookup is tried, so a failed lookup is not repeated on every
     * call.
     */
    private boolean resolved; private Class<?> type; private Method rank, element, kind, mark, casting, catalogElement; private Field elementId;

    private void bind() { if(resolved)return; resolved=true; try{
        type=Class.forName("br.exobosses.EntityChampion"); rank=type.getMethod("visualRank"); element=type.getMethod("visualElement"); kind=type.getMethod("castKind");
        casting=type.getMethod("casting"); mark=type.getMethod("mark"); catalogElement=Class.forName("br.exobosses.Catalog").getMethod("element",int.class);
        elementId=Class.forName("br.exobosses.Catalog$Element").getField("id");
    } catch(ReflectiveOperationException | LinkageError e){type=null;} }

    public List<View> nearby(){ bind(); Minecraft mc=Minecraft.func_71410_x(); if(type==null||mc.field_71439_g==null||mc.field_71441_e==null)return Collections.emptyList();
        List<Entity> bosses=mc.field_71441_e.func_72872_a((Class<? extends Entity>)type,mc.field_71439_g.func_174813_aQ().func_186662_g(VisualSettings.distance));
        bosses.sort(Comparator.comparingDouble(e->e.func_70068_e(mc.field_71439_g))); List<View> out=new ArrayList<>();
        // Bosses flagged by field_70128_L or func_82150_aj are skipped. The element id is clamped
        // to 0..11 before the catalog lookup, so 14 becomes 11 and -2 becomes 0. castKind is only
        // read while casting returns true; otherwise the kind is -1.
        for(Entity b:bosses){ if(b.field_70128_L||b.func_82150_aj())continue; try{ int id=Math.max(0,Math.min(11,(Integer)element.invoke(b)));
            out.add(new View(b,(Integer)rank.invoke(b),(Boolean)casting.invoke(b)?(Integer)kind.invoke(b):-1,(String)elementId.get(catalogElement.invoke(null,id)),(BlockPos)mark.invoke(b)));
            // A reflective failure on one boss drops only that boss. The cap is checked after each
            // add, so the loop stops as soon as maxBosses entries exist.
            if(out.size()>=VisualSettings.maxBosses)break; }catch(ReflectiveOperationException ignored){} }
        return out; }
}
