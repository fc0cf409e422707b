/*
 * Loads race art profiles once, at class initialization, from a bundled JSON catalogue through
 * Gson, and indexes them by id for get().
 */
package br.zenratra;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;

/** Data-driven identity for the creature/race profiles, loaded from race-art.json. */
public final class RaceArtLook
{
    public String id;
    public String branch;
    public String recipe;
    public String emitter;
    public String motion;
    public int tier;
    public int tailCount;
    public int[] colors;

    private static final Map<String,RaceArtLook> ALL=new HashMap<>();
    private static class Catalog{int schema; List<RaceArtLook> profiles;}

    static
    {
        try(Reader r=new InputStreamReader(RaceArtLook.class.getResourceAsStream("/assets/zenratra/race-art.json"),"UTF-8"))
        {
            Catalog c=new Gson().fromJson(r,Catalog.class);
            // Only schema 1 is accepted; any other value ends loading through the catch below.
            if(c.schema!=1)throw new IllegalArgumentException("race effects schema");
            // A later profile with the same id replaces the earlier one, and profiles stored
            // before a failure stay available.
            for(RaceArtLook p:c.profiles)ALL.put(p.id,p);
        }
        catch(Exception exception)
        {
            // A missing or malformed catalogue only disables these effects.
            LogManager.getLogger("Eclipse").warn("Racial art effects unavailable; solid geometry remains independent",exception);
        }
    }
    /**
     * Returns null for ids absent from the catalogue.
     */
    public static RaceArtLook get(String id){return ALL.get(id);}
}
