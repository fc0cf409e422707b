package br.zenratra;

import java.lang.reflect.Field;

/** Reads ExoMod's camera shake setting; shake stays enabled when it is unavailable. */
public final class ClientPreferences {
    private static Field shake; private static boolean resolved;

    public static boolean shake(){
        // The lookup happens once; if the field is missing, shake stays enabled for the session.
        if(!resolved){ resolved=true; try{ shake=Class.forName("br.exomod.client.hud.HudSettings").getField("cameraShake"); }catch(ReflectiveOperationException|LinkageError ignored){} }
        if(shake==null)return true;
        try{ return shake.getBoolean(null); }catch(IllegalAccessException ignored){ return true; }
    }
}
