/*
 * Builds the glow shapes the render code draws: rings, radial lines, triangle fans, soft bands and
 * orbiting points, each drawn immediately in the current transform. Every call begins a batch,
 * adds vertices through v and draws it before returning. Compound shapes call ring first, which
 * finishes its batch before they begin their own. Colours are 0xRRGGBB ints, and the t or time
 * arguments only shift phases, so the same time always gives the same shape.
 */
package br.zenratra.render;

import br.zenratra.ItemGlow;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;

public final class Geometry {
    private static void v(BufferBuilder b, double x, double y, double z, int c, float a) {
        b.func_181662_b(x, y, z).func_181666_a(((c >> 16) & 255) / 255f,((c >> 8) & 255) / 255f,(c & 255) / 255f,a).func_181675_d();
    }

    /**
     * Each segment is a quad between inner and outer radius in the x-z plane at height y. Inner is
     * clamped at 0, so thickness above radius gives a solid disc; 20 segments span 18 degrees
     * each, and zero segments draw an empty batch.
     */
    public static void ring(double radius, double thickness, double y, int c, float a,
                            int segments) {
        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder b = tess.func_178180_c();
        b.func_181668_a(7, DefaultVertexFormats.field_181706_f);
        for (int i=0;i<segments;i++) {
            double a1=Math.PI*2*i/segments, a2=Math.PI*2*(i+1)/segments, inner=Math.max(0,radius-thickness);
            v(b, Math.cos(a1)*inner, y, Math.sin(a1)*inner, c, a);
            v(b, Math.cos(a1)*radius, y, Math.sin(a1)*radius, c, a);
            v(b, Math.cos(a2)*radius, y, Math.sin(a2)*radius, c, a);
            v(b, Math.cos(a2)*inner, y, Math.sin(a2)*inner, c, a);
        }
        tess.func_78381_a();
    }

    public static void rune(double radius, double y, int c, float a, long seed) {
        // Dois anéis e peças radiais em linhas.
        ring(radius, .040D, y, c, a, 64);
        ring(radius * .72D, .022D, y, c, a * .65F, 48);
        Tessellator tess=Tessellator.func_178181_a();
        BufferBuilder b=tess.func_178180_c();
        b.func_181668_a(1,DefaultVertexFormats.field_181706_f);
        for(int i=0;i<12;i++){
            // seed%17 turns the spokes by up to 16*0.02 = 0.32 rad; a negative seed leaves a
            // negative remainder and turns them the other way.
            double ang=i*Math.PI/6D+(seed%17L)*0.020D;
            // Line mode (OpenGL mode 1) pairs vertices, so each spoke gives two segments: 0.28 to
            // 0.90 of radius offset by 0.13 rad, then 0.90 to 0.65 offset by 0.25 rad.
            v(b,Math.cos(ang)*radius*.28,y,Math.sin(ang)*radius*.28,c,a);
            v(b,Math.cos(ang+.130D)*radius*.90,y,Math.sin(ang+.130D)*radius*.90,c,a);
            v(b,Math.cos(ang)*radius*.90,y,Math.sin(ang)*radius*.90,c,a);
            v(b,Math.cos(ang+.25D)*radius*.65,y,Math.sin(ang+.25D)*radius*.65,c,a);
        }
        tess.func_78381_a();
    }

    public static void wings(int tier, int c, float a, float t) {
        Tessellator tess=Tessellator.func_178181_a(); BufferBuilder b=tess.func_178180_c();
        b.func_181668_a(4,DefaultVertexFormats.field_181706_f);
        // Each side fans 5+tier triangles from a shared root; each later feather narrows by 0.035,
        // rises 0.14 and sways 0.04 on a sine.
        for(int side:new int[]{-1,1})for(int i=0;i<5+tier;i++){
            double spread=.55D+tier*.13D-i*.035D,y=-.65D+i*.14D+Math.sin(t*.060D+i*.6D)*.04D;
            v(b,side*.16D,.10D,.22D,c,a);
            v(b,side*spread,y,.32D+i*.022D,c,a*.30F);
            v(b,side*(spread-.13D),y+.16D,.30D+i*.022D,c,a*.80F);
        }
        tess.func_78381_a();
    }

    public static void eyes(int c, float t) {
        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder b = tess.func_178180_c();
        b.func_181668_a(4,DefaultVertexFormats.field_181706_f);
        for(int s:new int[]{-1,1}){
            // Two triangles at x ±0.75 bob together by up to 0.08 in y.
            double x=s*.75D,y=-.25D+Math.sin(t*.080D)*.08D;
            v(b,x-.11D,y,.30D,c,.20F);
            v(b,x,y-.045D,.30D,c,.80F);
            v(b,x+.11D,y,.30D,c,.20F);
        }
        tess.func_78381_a();
    }

    /** Arco em crescente ao longo do eixo escolhido; a carga afasta o arco para a frente. */
    public static void crescent(double length, double sagAm, double corAm, int c, float a, float charge, boolean horizontal) {
        Tessellator tess = Tessellator.func_178181_a();
        BufferBuilder b = tess.func_178180_c();
        b.func_181668_a(7,DefaultVertexFormats.field_181706_f);
        // advance runs from 12% of length at charge 0 to the full length at 1, e.g. length 2 and
        // charge 0.5 give 1.12; halfWidth is never below 0.35.
        double advance = length * (0.12D + 0.88D * charge), halfWidth = Math.max(0.35D, horizontal ? corAm:sagAm);
        for(int step=0;step<48;step++){
            double w0=-halfWidth+halfWidth*2D*step/48D;
            double w1=-halfWidth+halfWidth*2D*(step+1)/48D;
            // A parabola across the width: 0.9 at the centre and 0 at both ends, so the middle
            // bulges forward.
            double d0=(1D-w0*w0/(halfWidth*halfWidth))*0.90D;
            double d1=(1D-w1*w1/(halfWidth*halfWidth))*0.90D;
            double nearThick=0.120D+0.050D*halfWidth;
            for(int layer=0;layer<3;layer++){
                // Three layers, each 70% wider and fading by 1/(1+1.4*layer); the inner edge has
                // alpha 0, giving a soft falloff.
                double width=nearThick*(1D+layer*0.70D), shift=layer*0.035D;
                float fade=a/(1F+layer*1.4F);
                v(b,horizontal?0D:w0,horizontal?w0:0D,advance+d0+width+shift,c,fade);
                v(b,horizontal?0D:w1,horizontal?w1:0D,advance+d1+width+shift,c,fade);
                v(b,horizontal?0D:w1,horizontal?w1:0D,advance+d1-width+shift,c,0F);
                v(b,horizontal?0D:w0,horizontal?w0:0D,advance+d0-width+shift,c,0F);
            }
        }
        tess.func_78381_a();
    }

    public static void beam(double h,double r,int c,float a){
        Tessellator tess=Tessellator.func_178181_a();
        BufferBuilder b=tess.func_178180_c();b.func_181668_a(7,DefaultVertexFormats.field_181706_f);
        for(int i=0;i<4;i++){double ang=Math.PI*i/4,dx=Math.cos(ang)*r,dz=Math.sin(ang)*r;
        // Four planes at 45-degree steps through the axis, each at alpha a at the base and 0 at
        // height h.
        v(b,-dx,0,-dz,c,a);v(b,dx,0,dz,c,a);v(b,dx,h,dz,c,0);v(b,-dx,h,-dz,c,0);}
        tess.func_78381_a();
    }
    public static void cracks(double len,double width,int c,float a,float charge){
        Tessellator tess=Tessellator.func_178181_a();
        BufferBuilder b=tess.func_178180_c();b.func_181668_a(7,DefaultVertexFormats.field_181706_f);
        // Three paths at -0.3, 0 and 0.3 of width, wiggled by a sine of 0.1*width over 20
        // segments; band half-width grows from 0.035 at charge 0 to 0.105 at 1.
        for(int path=-1;path<=1;path++)for(int seg=0;seg<20;seg++){double z0=len*seg/20,z1=len*(seg+1)/20,x0=path*width*.3D+Math.sin(seg*2.3D)*width*.1D,x1=path*width*.3D+Math.sin((seg+1)*2.3D)*width*.1D,w=.035D+.070D*charge;
        v(b,x0-w,.02D,z0,c,a);v(b,x0+w,.02D,z0,c,a);v(b,x1+w,.02D,z1,c,a);v(b,x1-w,.02D,z1,c,a);}tess.func_78381_a();
    }
    public static void crown(int tier,int c,float a,float t){
        ring(.80D+tier*.18D,.025D,.060D,c,a,48);
        Tessellator tess=Tessellator.func_178181_a();BufferBuilder b=tess.func_178180_c();
        b.func_181668_a(4,DefaultVertexFormats.field_181706_f);
        // Spike count, radius and height rise with tier: tier 1 gives 7 spikes at radius 0.92 and
        // height 0.33, each fading to alpha 0 at its base.
        int points=5+tier*2;
        for(int i=0;i<points;i++){double ang=Math.PI*2*i/points+t*.018D,r=.75D+tier*.17D,x=Math.cos(ang)*r,z=Math.sin(ang)*r,h=.28D+tier*.05D;
        v(b,x-.07D,.08D,z,c,0);v(b,x,h,z,c,a);v(b,x+.07D,.08D,z,c,0);}
        tess.func_78381_a();
    }

    public static void hand(ItemGlow g,float t) {
        // Compacto e centrado na palma.
        ring(.16D,.016D,0,g.color,.60F,32);
        // The colour int doubles as the rune seed, so spoke rotation depends on g.color.
        rune(.22D,.006D,g.secondary,.30F,g.color);
        if(g.tier>=2){ring(.29D,.015D,.035D,g.color,.38F,32);beam(.60D,.055D,g.color,.22F);}
    }

    public static void passiveGlyphs(int[] colors,float time){
        // An empty array returns before any batch is begun.
        if(colors.length==0)return;
        Tessellator tess=Tessellator.func_178181_a();BufferBuilder b=tess.func_178180_c();
        b.func_181668_a(7,DefaultVertexFormats.field_181706_f);
        for(int i=0;i<colors.length;i++){
            // Cada elemento gira num círculo em volta do centro.
            double ang=time*.025D+i*Math.PI*2D/colors.length,x=Math.cos(ang)*.42D,z=Math.sin(ang)*.42D,r=.035D;
            v(b,x-r,.03D,z,colors[i],0);v(b,x,.03D,z-r,colors[i],.70F);v(b,x+r,.03D,z,colors[i],0);v(b,x,.03D,z+r,colors[i],.70F);
        }
        tess.func_78381_a();
    }
}
