/*
 * Spawns EnergyMote patterns around points and players and keeps a list of the motes it made. Each
 * pattern works out offsets and velocities, then passes every mote through mote. mote drops it
 * when there is no world or player, when it is beyond VisualSettings.distance, or when the budget
 * refuses it given the live count. Calling begin before a tick's spawns removes dead motes, so the
 * budget counts only live ones.
 */
package br.zenratra.particles;

import br.zenratra.CoreMirror;
import br.zenratra.IdentityLook;
import br.zenratra.PresentationHooks;
import br.zenratra.RaceArtLook;
import br.zenratra.VisualBudget;
import br.zenratra.VisualSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.math.Vec3d;

public final class ParticleSpawners {
    private final List<Particle> owned=new ArrayList<Particle>(); private final Random random=new Random(); private final VisualBudget budget=new VisualBudget(VisualSettings.particlesPerTick,VisualSettings.maxParticles);
    /**
     * Removes motes whose liveness check fails, then calls budget.begin; clear instead expires
     * every owned mote at once.
     */
    public void begin(){Iterator<Particle> i=owned.iterator();while(i.hasNext())if(!i.next().func_187113_k())i.remove();budget.begin();}
    public void clear(){for(Particle p:owned)p.func_187112_i();owned.clear();}
    /**
     * The player distance value is compared with distance*distance. A spawned mote is kept in
     * owned, for alive and clear, and is also handed to the client.
     */
    public void mote(Vec3d pos,Vec3d vel,int color,float scale,int life,boolean smoke){Minecraft mc=Minecraft.func_71410_x();if(mc.field_71441_e==null||mc.field_71439_g==null||mc.field_71439_g.func_70092_e(pos.field_72450_a,pos.field_72448_b,pos.field_72449_c)>VisualSettings.distance*VisualSettings.distance||!budget.allow(owned.size()))return;EnergyMote p=new EnergyMote(mc.field_71441_e,pos.field_72450_a,pos.field_72448_b,pos.field_72449_c,vel.field_72450_a,vel.field_72448_b,vel.field_72449_c,color,scale,life,smoke);owned.add(p);mc.field_71452_i.func_78873_a(p);}
    /**
     * Thins counts by player distance: a quarter past 24*24, a half past 16*16, but at least 1
     * unless desired is 0 or less. For example, desired 10 gives 10, 5 or 2, and with no player it
     * gives 0.
     */
    private int density(Vec3d pos,int desired){Minecraft mc=Minecraft.func_71410_x();if(mc.field_71439_g==null)return 0;double d=mc.field_71439_g.func_70092_e(pos.field_72450_a,pos.field_72448_b,pos.field_72449_c);return d>24*24?Math.min(desired,Math.max(1,desired/4)):d>16*16?Math.min(desired,Math.max(1,desired/2)):desired;}
    /**
     * Motes start up to 0.5 out and up to 1.7 high, fly outward along their own angle and live 24
     * to 43 ticks.
     */
    public void burst(Vec3d c,int count,int color,boolean smoke){count=density(c,count); for(int i=0;i<count;i++){double a=random.nextDouble()*Math.PI*2,r=random.nextDouble()*.5;mote(c.func_178787_e(new Vec3d(Math.cos(a)*r,random.nextDouble()*1.7,Math.sin(a)*r)),new Vec3d(Math.cos(a)*.12,random.nextDouble()*.09,Math.sin(a)*.12),color,smoke?2.6f:1.1f,24+random.nextInt(20),smoke);}}
    /**
     * Velocity is the offset scaled by -0.075 plus a small lift, so a mote 2 out drifts inward at
     * 0.15 per tick.
     */
    public void vortex(Vec3d c,int count,int color){count=density(c,count);for(int i=0;i<count;i++){double a=random.nextDouble()*Math.PI*2,r=.6+random.nextDouble()*2;Vec3d p=new Vec3d(Math.cos(a)*r,random.nextDouble()*1.8,Math.sin(a)*r);mote(c.func_178787_e(p),p.func_186678_a(-.075).func_72441_c(0,.025,0),color,1.6f,24,false);}}
    /**
     * Motes sit at fractions i/(count-1) along the segment, so count 5 gives 0, .25, .5, .75 and
     * 1. The max keeps count 1 from dividing by zero and places that mote at from. A segment whose
     * measure is above 32*32 spawns nothing.
     */
    public void path(Vec3d from,Vec3d to,int color,int count,boolean smoke){count=density(from,count);Vec3d d=to.func_178788_d(from); if(d.func_189985_c()>32*32)return;for(int i=0;i<count;i++)mote(from.func_178787_e(d.func_186678_a((double)i/Math.max(1,count-1))).func_72441_c((random.nextDouble()-.5)*.24,(random.nextDouble()-.5)*.2,(random.nextDouble()-.5)*.24),new Vec3d((random.nextDouble()-.5)*.025,.01,(random.nextDouble()-.5)*.025),color,smoke?2.3f:.7f,18+random.nextInt(14),smoke);}
    public int alive(){return owned.size();}

    /**
     * The starting style moves on by one every 10 steps, so styles take turns. Only styles in
     * look.passiveStyles count, and a call tries at most 2 or 3 of them. WIND counts toward that
     * cap even when it is skipped for a player who has barely moved. Otherwise it puts a mote on
     * each side, trailing against the player's motion.
     */
    public void passive(EntityPlayer p,IdentityLook look,int step){int emitted=0;PresentationHooks.Style[]st=PresentationHooks.Style.values();for(int i=0;i<st.length;i++){PresentationHooks.Style s=st[(i+step/10)%st.length];if(!look.passiveStyles.contains(s))continue;if(emitted++>=(VisualSettings.lightweightProfile?2:3))break;int color=PresentationHooks.color(s);Vec3d pos=p.func_174791_d();double yaw=Math.toRadians(p.field_70177_z);Vec3d side=new Vec3d(Math.cos(yaw),0,Math.sin(yaw));if(s==PresentationHooks.Style.WIND){if(p.func_174791_d().func_72436_e(new Vec3d(p.field_70169_q,p.field_70167_r,p.field_70166_s))<.0025)continue;for(int j:new int[]{-1,1})mote(pos.func_178787_e(side.func_186678_a(j*.16)).func_72441_c(0,.08,0),new Vec3d(-p.field_70159_w*.12,.01,-p.field_70179_y*.12),color,.55f,12,false);}
            else if(s==PresentationHooks.Style.FATAL)mote(pos.func_72441_c(0,p.func_70047_e()-.12,0).func_178787_e(p.func_70040_Z().func_186678_a(.22)),new Vec3d(0,.013,0),color,.65f,16,false);
            else if(s==PresentationHooks.Style.ARCANE)mote(pos.func_178787_e(side.func_186678_a(.35)).func_72441_c(0,.9,0),new Vec3d(0,.015,0),color,.5f,18,false);
            else if(s==PresentationHooks.Style.GUARD)mote(pos.func_178787_e(side.func_186678_a(-.32)).func_72441_c(0,1.05,0),new Vec3d(0,.008,0),color,.45f,14,false);
            else mote(pos.func_72441_c(0,1.1,0),new Vec3d(0,.018,0),color,.5f,16,false);}}

    /**
     * Evenly spaced ring of radius .55, so 10 motes sit 36 degrees apart, each rising and drifting
     * slowly outward.
     */
    public void level(Vec3d pos,int color){int count=VisualSettings.lightweightProfile?6:10;for(int i=0;i<count;i++){double a=Math.PI*2*i/count;mote(pos.func_72441_c(Math.cos(a)*.55,.12,Math.sin(a)*.55),new Vec3d(Math.cos(a)*.012,.045,Math.sin(a)*.012),color,.65f,28,false);}}
    public void dissipate(Vec3d pos,int color){for(int i=0;i<4;i++){double a=Math.PI*i*.5;mote(pos.func_72441_c(Math.cos(a)*.25,.2,Math.sin(a)*.25),new Vec3d(Math.cos(a)*.03,.005,Math.sin(a)*.03),color,.45f,10,false);}}
    /**
     * One or two motes half a turn apart orbit .3 radians per step in an upright plane. As value
     * goes from 0 to 1 the radius tightens from .23 to .13 and the scale grows from .65 to 2.0.
     */
    public void charge(Vec3d pos,double value,int color,int step){int count=VisualSettings.lightweightProfile?1:2;for(int i=0;i<count;i++){double a=step*.3+i*Math.PI,r=.23-.1*value;Vec3d offset=new Vec3d(Math.cos(a)*r,Math.sin(a)*r,0);mote(pos.func_178787_e(offset),offset.func_186678_a(-.09),color,(float)(.65+1.35*value),9,false);}}
    /**
     * LIGHT motes start at 2.8 minus 2.3 times value and sink; other styles rise from .06.
     * Velocity runs along the circle, so the motes swirl, and DARK motes become smoke.
     */
    public void channel(Vec3d pos,double value,int color,PresentationHooks.Style style,int step){int count=VisualSettings.lightweightProfile?1:3;for(int i=0;i<count;i++){double a=step*.1+i*Math.PI*2/count,r=.35+.25*value;mote(pos.func_178787_e(new Vec3d(Math.cos(a)*r,style==PresentationHooks.Style.LIGHT?2.8-value*2.3:.06,Math.sin(a)*r)),new Vec3d(-Math.sin(a)*.008,style==PresentationHooks.Style.LIGHT?-.055:.025,Math.cos(a)*.008),color,style==PresentationHooks.Style.DARK?1.3f:.6f,16,style==PresentationHooks.Style.DARK);}}
    /**
     * LIGHT rings fall from height 2; every other style rises from .15.
     */
    public void summon(Vec3d pos,int color,PresentationHooks.Style style){int count=VisualSettings.lightweightProfile?6:12;for(int i=0;i<count;i++){double a=Math.PI*2*i/count;mote(pos.func_72441_c(Math.cos(a)*.55,style==PresentationHooks.Style.LIGHT?2:.15,Math.sin(a)*.55),new Vec3d(Math.cos(a)*.02,style==PresentationHooks.Style.LIGHT?-.045:.045,Math.sin(a)*.02),color,style==PresentationHooks.Style.DARK?1.5f:.8f,24,style==PresentationHooks.Style.DARK);}}
    /**
     * Steam, mist and shadow emitters give smoke, star widens the ring, and the color always comes
     * from the third art color.
     */
    public void racialCast(Vec3d pos,RaceArtLook art){if(art==null)return;int count=VisualSettings.lightweightProfile?3:6;boolean smoke=art.emitter.equals("steam")||art.emitter.equals("mist")||art.emitter.equals("shadow");for(int i=0;i<count;i++){double a=Math.PI*2*i/count,r=art.emitter.equals("star")?.5:.25;mote(pos.func_72441_c(Math.cos(a)*r,.2,Math.sin(a)*r),new Vec3d(Math.cos(a)*.018,smoke?.04:.015,Math.sin(a)*.018),art.colors[2],smoke?1.15f:art.emitter.equals("shard")?1f:.65f,18,smoke);}}

    public void aura(Vec3d pos,CoreMirror.Race race,long time){
        if(race.tags.isEmpty())return;
        RaceArtLook art=race.art;
        if(art==null)return;
        // The emitter sets the cadence: at time 48 steam and mist or shadow fire, but other
        // emitters wait because 48 is not a multiple of 20.
        int interval=art.emitter.equals("steam")?16:(art.emitter.equals("shadow")||art.emitter.equals("mist")?24:20);
        if(time%interval!=0)return;int count=density(pos,VisualSettings.lightweightProfile?1:2);
        // Height depends on the emitter: 1.7 for star or ray, 1.4 for steam, .8 for leaf, .6
        // otherwise. Wind drifts toward the center, and steam uses a fixed color instead of
        // race.color.
        for(int i=0;i<count;i++){double a=time*.04+i*Math.PI,r=.35;String m=art.emitter;boolean smoke=m.equals("steam")||m.equals("mist")||m.equals("shadow");double y=m.equals("star")||m.equals("ray")?1.7:(m.equals("steam")?1.4:(m.equals("leaf")?.8:.6));Vec3d pt=new Vec3d(Math.cos(a)*r,y,Math.sin(a)*r),vel=m.equals("wind")?new Vec3d(-Math.cos(a)*.02,.008,-Math.sin(a)*.02):new Vec3d(0,smoke?.025:.012,0);mote(pos.func_178787_e(pt),vel,m.equals("steam")?0xd8dcdd:race.color,smoke?1.1f:.5f,smoke?20:14,smoke);}}
}
