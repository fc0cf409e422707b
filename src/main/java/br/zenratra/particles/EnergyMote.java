/*
 * A client-side mote that picks its sprite from ParticleAtlas by its dark flag and scale, or a
 * built-in texture index when no sprite is stitched. Each tick it fades in a straight line, moves,
 * damps its motion and grows or shrinks until its life runs out.
 */
package br.zenratra.particles;

import net.minecraft.client.particle.Particle;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.world.World;

public final class EnergyMote extends Particle {
    private final boolean dark; private boolean atlas; private final float startAlpha;
    public EnergyMote(World world,double x,double y,double z,double mx,double my,double mz,int color,float scale,int life,boolean dark){
        super(world,x,y,z,0,0,0); field_187129_i=mx; field_187130_j=my; field_187131_k=mz; field_70547_e=life; field_70544_f=scale; this.dark=dark;
        // Sprite choice: dark motes always get mist; otherwise scale 0.5 gives rune, 1.1 gives
        // shard and 2.6 gives flare.
        startAlpha=dark?0.48f:0.82f; String name=dark?"mist":scale<0.9f?"rune":scale<1.8f?"shard":"flare"; TextureAtlasSprite sprite=ParticleAtlas.sprite(name); atlas=sprite!=null;
        if(atlas)func_187117_a(sprite); else func_70536_a(dark?7:0);
        func_70538_b(((color>>16)&255)/255f,((color>>8)&255)/255f,(color&255)/255f); func_82338_g(startAlpha); field_190017_n=false;
    }
    @Override public int func_70537_b(){return atlas?1:0;}
    /**
     * Alpha is startAlpha times the share of life left, so 0.82 at tick 10 of 20 gives 0.41;
     * motion keeps 96.5% each tick.
     */
    @Override public void func_189213_a(){ field_187123_c=field_187126_f; field_187124_d=field_187127_g; field_187125_e=field_187128_h; if(field_70546_d++>=field_70547_e){func_187112_i();return;} func_82338_g(startAlpha*(1f-(float)field_70546_d/field_70547_e)); func_187110_a(field_187129_i,field_187130_j,field_187131_k); field_187129_i*=0.965; field_187130_j*=0.965; field_187131_k*=0.965; field_70544_f*=dark?1.012f:0.995f; }
    @Override public int func_189214_a(float p){return dark?super.func_189214_a(p):15728880;}
}
