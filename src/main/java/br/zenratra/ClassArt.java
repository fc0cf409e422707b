/*
 * Loads class identity profiles once, when the class initialises, from bundled JSON. It keeps only
 * entries with a lowercase id of 1 to 64 characters, a finite weight and sweep, and between 4 and
 * 8 points. Profiles stay in file order. A read or parse failure logs a warning, and the table is
 * left with whatever was added before the failure. Pair resolves two ids against this table.
 */
package br.zenratra;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;

/** Class identity profiles loaded from class-art.json. */
public final class ClassArt {
    public static final class Profile {
        public String id, name, style, styleName, direction, tier, role, strength, limitation, motif;
        public String[] tags, parents; public int color, accent, points, signature;
        public float weight, sweep, lift, cadence, rotation, reach; public boolean advanced, echo, impactEcho;
        public Map<String, Integer> attributes; public Map<String, Double> effects;
    }
    /**
     * The secondary profile is dropped when the primary is unknown or resolves to the same
     * profile. accent reads primary.accent when there is no secondary, so it needs active() to be
     * true.
     */
    public static final class Pair { public final Profile primary, secondary; public Pair(String first,String second){primary=get(first);Profile sec=get(second);secondary=primary==null||sec==primary?null:sec;} public boolean active(){return primary!=null;} public int accent(){return secondary==null?primary.accent:secondary.color;} }

    private static final Map<String, Profile> PROFILES = new LinkedHashMap<>();
    static {
        // A missing resource or malformed JSON ends in the catch below.
        try(Reader reader=new InputStreamReader(ClassArt.class.getResourceAsStream("/assets/zenratra/class-art.json"),StandardCharsets.UTF_8)){
            JsonObject root=new JsonParser().parse(reader).getAsJsonObject(); Gson gson=new Gson();
            // A RuntimeException from one entry stops the loop, and profiles already put stay.
            for(JsonElement element:root.getAsJsonArray("profiles")){Profile p=gson.fromJson(element,Profile.class); if(p.id.matches("[a-z0-9_]{1,64}")&&Float.isFinite(p.weight)&&Float.isFinite(p.sweep)&&p.points>=4&&p.points<=8)PROFILES.put(p.id,p);}
        }catch(IOException|RuntimeException error){ LogManager.getLogger("Eclipse").warn("Class art unavailable; native style retained",error); }
    }
    /**
     * all returns a read-only view of the live table, in file order.
     */
    public static Profile get(String id){ return PROFILES.get(id); } public static Collection<Profile> all(){return Collections.unmodifiableCollection(PROFILES.values());}
}
