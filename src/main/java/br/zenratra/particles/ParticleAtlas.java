/*
 * Adds four particle textures to the map being stitched, then caches the stitched sprites by short
 * name in a static map that EnergyMote reads.
 */
package br.zenratra.particles;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.TextureStitchEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

public final class ParticleAtlas {
    private static final String[] NAMES={"flare","mist","rune","shard"};
    private static final Map<String,TextureAtlasSprite> sprites=new HashMap<String,TextureAtlasSprite>();
    @SubscribeEvent public void pre(TextureStitchEvent.Pre event){for(String n:NAMES)event.getMap().func_174942_a(new ResourceLocation("zenratra:particles/"+n));}
    /**
     * The map is cleared and refilled on each stitch, so sprite returns null before the first
     * stitch finishes or for names outside NAMES.
     */
    @SubscribeEvent public void post(TextureStitchEvent.Post event){sprites.clear();for(String n:NAMES)sprites.put(n,event.getMap().func_110572_b("zenratra:particles/"+n));}
    public static TextureAtlasSprite sprite(String n){return sprites.get(n);}
}
